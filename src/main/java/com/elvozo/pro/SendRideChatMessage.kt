/*
 * Posts one chat message for a ride to the server's chat endpoint as JSON with senderRole,
 * senderName and text fields.
 */
package com.elvozo.pro

import com.elvozo.pro.network.SocketManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

internal fun MainActivity.sendRideChatMessage(rideId: String, senderRole: String, senderName: String, clean: String) {
    try {
        val chatJson = JSONObject().apply {
            put("senderRole", senderRole)
            put("senderName", senderName)
            put("text", clean)
        }
        val mediaType = "application/json; charset=utf-8".toMediaType()
        val body = chatJson.toString().toRequestBody(mediaType)
        val req = Request.Builder()
            .url("${SocketManager.serverUrl}/api/rides/$rideId/chat")
            .post(body)
            .build()
        // execute blocks until the server replies, so this belongs off the main thread; the
        // response is closed unread and any exception is swallowed.
        httpClient.newCall(req).execute().close()
    } catch (e: Exception) { /* non-fatal */ }
}
