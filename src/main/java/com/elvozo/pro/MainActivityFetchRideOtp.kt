/*
 * Picks the expected ride OTP, preferring the server's copy, then hands it with the entered OTP to
 * checkOtpAndStartTrip on the main thread. The OkHttp call is synchronous, so this must run off
 * the main thread.
 */
package com.elvozo.pro

import androidx.appcompat.app.AlertDialog
import com.elvozo.pro.network.SocketManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

suspend fun MainActivity.fetchRideOtpAndVerify(
    rideId: String,
    firestoreOtp: String,
    fastExpected: String,
    verifyingDialog: AlertDialog,
    enteredOtp: String
) {
    var backendOtp = ""
    try {
        val baseUrl = SocketManager.serverUrl
        val url = "$baseUrl/api/rides/$rideId"
        val req = Request.Builder().url(url).build()
        // use() closes the response; a failed status, empty body or any exception leaves
        // backendOtp empty.
        httpClient.newCall(req).execute().use { resp ->
            if (resp.isSuccessful) {
                val bodyStr = resp.body?.string()
                if (!bodyStr.isNullOrEmpty()) {
                    val rideJson = JSONObject(bodyStr)
                    val rideObj = rideJson.optJSONObject("ride")
                    // For a body like {"ride":{"otp":" 4821 "}} this gives "4821"; a missing ride
                    // object gives "".
                    backendOtp = rideObj?.optString("otp")?.trim() ?: ""
                }
            }
        }
    } catch (e: Exception) {
        // Fall back to the other OTP sources
    }

    // Determine the expected OTP in priority order
    val finalExpectedOtp = when {
        backendOtp.isNotEmpty() -> backendOtp
        firestoreOtp.isNotEmpty() -> firestoreOtp
        fastExpected.isNotEmpty() -> fastExpected
        currentRideOtp.isNotEmpty() -> currentRideOtp.trim()
        else -> ""
    }

    withContext(Dispatchers.Main) {
        checkOtpAndStartTrip(verifyingDialog, finalExpectedOtp, enteredOtp, rideId)
    }
}
