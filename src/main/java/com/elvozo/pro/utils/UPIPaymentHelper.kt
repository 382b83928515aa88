/*
 * Builds UPI payment deeplinks, wraps them in a chooser intent, draws payment strings as QR
 * bitmaps, and turns the response string from a UPI app into a result type. A URI from buildUpiUri
 * can be passed to createUpiIntent, or its text can be passed to generateQrBitmap. The string that
 * comes back from the UPI app goes to parseUpiResponse.
 */
package com.elvozo.pro.utils

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.google.zxing.BarcodeFormat
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import java.util.Locale

object UPIPaymentHelper {

    /**
     * Builds a UPI payment deeplink with the parameters pa, pn, mc, tr, tn, am and cu.
     */
    fun buildUpiUri(
        payeeVpa: String,
        payeeName: String,
        amount: Double,
        transactionRef: String,
        transactionNote: String
    ): Uri {
        // appendQueryParameter percent-encodes each value, so names and notes containing spaces or
        // ampersands stay intact.
        val builder = Uri.Builder()
            .scheme("upi")
            .authority("pay")
            .appendQueryParameter("pa", payeeVpa)
            .appendQueryParameter("pn", payeeName)
            .appendQueryParameter("mc", "4121") // Merchant category code
            .appendQueryParameter("tr", transactionRef)
            .appendQueryParameter("tn", transactionNote)
            .appendQueryParameter("am", String.format(Locale.US, "%.2f", amount))
            .appendQueryParameter("cu", "INR")
        return builder.build()
    }

    /**
     * Wraps a UPI view intent in a chooser to select Google Pay, PhonePe, Paytm or BHIM.
     */
    fun createUpiIntent(upiUri: Uri): Intent {
        val intent = Intent(Intent.ACTION_VIEW, upiUri)
        return Intent.createChooser(intent, "Choose UPI App (Google Pay / PhonePe / Paytm / BHIM)")
    }

    /**
     * Generates a QR Code Bitmap matrix block for the provided payment string.
     */
    @Throws(WriterException::class)
    fun generateQrBitmap(content: String, size: Int = 450): Bitmap {
        val writer = QRCodeWriter()
        // Throws WriterException when the content cannot be encoded, and returns a size-by-size
        // module matrix.
        val bitMatrix = writer.encode(content, BarcodeFormat.QR_CODE, size, size)
        // RGB_565 has no alpha channel and uses half the memory of ARGB_8888, which is enough for
        // black and white.
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565)
        for (x in 0 until size) {
            for (y in 0 until size) {
                // Sets one pixel per call, which is 202,500 calls at the default size of 450.
                bitmap.setPixel(x, y, if (bitMatrix.get(x, y)) android.graphics.Color.BLACK else android.graphics.Color.WHITE)
            }
        }
        return bitmap
    }

    /**
     * Parses results returned from the UPI deeplink intent activity.
     */
    fun parseUpiResponse(response: String?): UpiResult {
        if (response.isNullOrBlank()) {
            return UpiResult.Failed("Payment cancelled")
        }
        // Keys are lowercased, so "Status" and "STATUS" both match; if a key appears twice,
        // associate keeps the last value.
        val params = response.split("&").associate {
            val pair = it.split("=")
            // An entry with no "=" maps its key to an empty value.
            if (pair.size >= 2) pair[0].trim().lowercase() to pair[1].trim() else pair[0].trim().lowercase() to ""
        }

        // A missing status becomes UNKNOWN, which falls through to Failed.
        val status = params["status"]?.uppercase() ?: "UNKNOWN"
        // Takes the first reference that is present, in the order approvalrefno, refid, txnref,
        // and uses an empty string if none is found.
        val utr = params["approvalrefno"] ?: params["refid"] ?: params["txnref"] ?: ""

        // For example, "Status=success&ApprovalRefNo=42" gives Success("42"), while
        // "Status=FAILURE&responseCode=ZD" gives Failed("ZD").
        return when {
            status == "SUCCESS" -> UpiResult.Success(utr)
            status == "SUBMITTED" -> UpiResult.Submitted(utr)
            else -> UpiResult.Failed(params["responsecode"] ?: "Transaction Failed")
        }
    }

    /**
     * Because the class is sealed, a when over UpiResult can cover its three cases without an else
     * branch.
     */
    sealed class UpiResult {
        data class Success(val utr: String) : UpiResult()
        data class Submitted(val utr: String) : UpiResult()
        data class Failed(val reason: String) : UpiResult()
    }
}
