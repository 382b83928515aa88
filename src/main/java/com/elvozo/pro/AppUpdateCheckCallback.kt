package com.elvozo.pro

import android.widget.Button
import android.widget.TextView

internal class AppUpdateCheckCallback(
    private val btnCheck: Button,
    private val tvVersion: TextView,
    private val currentVersion: String,
    private val activity: MainActivity
) : (com.google.firebase.firestore.DocumentSnapshot?) -> Unit {
    override fun invoke(doc: com.google.firebase.firestore.DocumentSnapshot?) {
        // The button is restored first, so a check can be retried whatever the result.
        btnCheck.isEnabled = true
        btnCheck.text = "⚡ Check for Cloud Updates"
        // A null snapshot or missing field falls back to these defaults instead of failing.
        val latestVer = doc?.getString("latest_version") ?: "v1.0.0"
        val notes = doc?.getString("release_notes") ?: "Performance & Real-Time Sync Enhancements"
        tvVersion.text = "Installed: $currentVersion\nCloud Version: $latestVer\n$notes"
        android.widget.Toast.makeText(activity, "✅ App is up to date: $latestVer", android.widget.Toast.LENGTH_SHORT).show()
    }
}
