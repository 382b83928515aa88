/*
 * Checks a captain from a picked image of their QR code. The image-picker launcher is registered
 * once and kept in riderQrLauncher. The chosen image is decoded into pixels and read as a QR on
 * the IO dispatcher. The decoded text is then sent, URL-encoded, to the server's verify endpoint,
 * and the JSON reply goes to showCaptainVerification. A decoding failure shows a toast, and a
 * request failure shows showQrNetworkError.
 */
package com.elvozo.pro

import android.graphics.BitmapFactory
import android.net.Uri
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.elvozo.pro.network.SocketManager
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

/**
 * Stand-in for a camera scanner: the rider picks a photo of the captain's QR (the captain's id, as
 * UPIPaymentHelper.generateQrBitmap draws it), which is decoded and checked with the server.
 */
fun MainActivity.scanCaptainQr() {
    // Reuses the cached launcher, registering under "rider_qr_image" only the first time.
    val launcher = riderQrLauncher ?: activityResultRegistry.register("rider_qr_image", ActivityResultContracts.GetContent()) { uri ->
        uri?.let { verifyCaptainQrImage(it) }
    }.also { riderQrLauncher = it }
    launcher.launch("image/*")
}

internal fun MainActivity.verifyCaptainQrImage(uri: Uri) {
    lifecycleScope.launch(Dispatchers.IO) {
        val token = try {
            // A null stream or any decoding or reading failure throws and is caught below.
            val bmp = contentResolver.openInputStream(uri)!!.use { BitmapFactory.decodeStream(it) }
            // One packed colour int per pixel, as RGBLuminanceSource expects.
            val px = IntArray(bmp.width * bmp.height)
            bmp.getPixels(px, 0, bmp.width, 0, 0, bmp.width, bmp.height)
            QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bmp.width, bmp.height, px)))).text
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { Toast.makeText(this@verifyCaptainQrImage, "No captain QR code found in that image", Toast.LENGTH_LONG).show() }
            // When no code is read, no request is made.
            return@launch
        }
        try {
            val req = Request.Builder().url("${SocketManager.serverUrl}/api/captains/verify-qr?token=${URLEncoder.encode(token, "UTF-8")}").build()
            // The reply body must parse as a JSON object; otherwise the network error is shown.
            val json = httpClient.newCall(req).execute().use { JSONObject(it.body!!.string()) }
            withContext(Dispatchers.Main) { showCaptainVerification(json) }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { showQrNetworkError() }
        }
    }
}
