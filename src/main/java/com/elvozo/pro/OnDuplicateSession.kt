package com.elvozo.pro

import androidx.appcompat.app.AlertDialog
import org.json.JSONObject

/** Another device signed in with this account: this session is signed out and the user is told why. */
fun MainActivity.onDuplicateSession(json: JSONObject) {
    val message = json.optString("message").ifBlank { "This account was signed in on another device." }
    clearSession()
    recordNotification(message)
    if (isFinishing || isDestroyed) return
    AlertDialog.Builder(this)
        .setTitle("🚨 Signed in elsewhere")
        .setMessage("$message\n\nYou have been signed out on this device.")
        .setCancelable(false)
        .setPositiveButton("OK") { _, _ -> signOut() }
        .show()
}
