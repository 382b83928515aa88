/*
 * Sends a ride request as a JSON POST to the server's ride request endpoint and closes the
 * response without reading it; any failure is only logged.
 */
package com.elvozo.pro

import android.util.Log
import com.elvozo.pro.network.SocketManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

fun dispatchRideRequest(activity: MainActivity, jsonRide: JSONObject) {
                // HTTP POST of the ride request to the server
                try {
                    val mediaType = "application/json; charset=utf-8".toMediaType()
                    val body = jsonRide.toString().toRequestBody(mediaType)
            val req = Request.Builder()
                        .url("${SocketManager.serverUrl}/api/rides/request")
                        .post(body)
                        .build()
            // execute() blocks until the server answers, so on Android this must run off the main
            // thread.
            activity.httpClient.newCall(req).execute().close()
                } catch (e: Exception) {
            Log.w("ElvoZo", "HTTP dispatch fallback: ${e.message}")
                }
    }
