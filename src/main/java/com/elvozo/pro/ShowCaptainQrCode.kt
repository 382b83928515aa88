package com.elvozo.pro

import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.elvozo.pro.utils.UPIPaymentHelper

/** The captain's verification QR: its token is the captain's id, which the rider's scan checks with the server. */
fun MainActivity.showCaptainQrCode() {
    val qr = ImageView(this).apply {
        setImageBitmap(UPIPaymentHelper.generateQrBitmap(userId))
        setPadding(dpToPx(16), dpToPx(16), dpToPx(16), dpToPx(16))
    }
    AlertDialog.Builder(this)
        .setTitle("🪪 Captain Verification QR")
        .setMessage("Let the passenger scan this code to verify you.\nCaptain ID: $userId")
        .setView(qr)
        .setPositiveButton("Close", null)
        .show()
}
