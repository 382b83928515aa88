package com.elvozo.pro

import android.content.ActivityNotFoundException
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import com.elvozo.pro.databinding.DialogReferEarnBinding

/** "ELVO" and the last six letters or digits of the user id, upper-cased (e.g. rider_ab12cd34 → ELVO12CD34). */
internal fun referralCodeFor(userId: String): String =
    "ELVO" + userId.filter { it.isLetterOrDigit() }.takeLast(6).uppercase()

fun MainActivity.showReferEarnDialog() {
    val b = DialogReferEarnBinding.inflate(layoutInflater)
    val code = referralCodeFor(userId)
    b.tvReferralCode.text = code
    val dialog = AlertDialog.Builder(this).setView(b.root).create()
    b.btnShareReferralWhatsApp.setOnClickListener { shareReferralCode(code) }
    b.btnCloseReferral.setOnClickListener { dialog.dismiss() }
    dialog.show()
}

/** Shares through WhatsApp; when it is not installed, through the system chooser. */
internal fun MainActivity.shareReferralCode(code: String) {
    val text = "Ride with ElvoZo Pro! Use my code $code on your first bike taxi ride and we both earn rewards."
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    try {
        startActivity(Intent(send).setPackage("com.whatsapp"))
    } catch (e: ActivityNotFoundException) {
        startActivity(Intent.createChooser(send, "Share your referral code"))
    }
}
