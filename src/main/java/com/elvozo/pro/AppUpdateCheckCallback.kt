/*
 * Handles the result of a cloud version lookup. It restores the check button, shows the installed
 * version next to the document's latest_version and release_notes, and shows a toast saying
 * whether an update exists. The verdict comes from isUpToDate, which compares the numeric parts of
 * the versions rather than the strings.
 */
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
        btnCheck.isEnabled = true
        btnCheck.text = "⚡ Check for Cloud Updates"
        // When the document is null or a field is missing, these defaults are used, so the
        // comparison then runs against v1.0.0.
        val latestVer = doc?.getString("latest_version") ?: "v1.0.0"
        val notes = doc?.getString("release_notes") ?: "Performance & Real-Time Sync Enhancements"
        tvVersion.text = "Installed: $currentVersion\nCloud Version: $latestVer\n$notes"
        val message = if (isUpToDate(currentVersion, latestVer)) "✅ App is up to date: $latestVer" else "⬆️ Update available: $latestVer"
        android.widget.Toast.makeText(activity, message, android.widget.Toast.LENGTH_SHORT).show()
    }
}

/** Compares the versions part by part as numbers, a leading "v" and missing parts aside: "1.0" is "v1.0.0". */
internal fun isUpToDate(installed: String, latest: String): Boolean {
    fun parts(v: String) = v.trim().removePrefix("v").split('.').map { it.toIntOrNull() ?: 0 }
    val a = parts(installed)
    val b = parts(latest)
    // For example, installed "v1.2" and latest "1.10.0" give the parts [1,2] and [1,10,0]. The
    // differences are [0,-8,0], the first nonzero one is -8, so the result is false. Non-numeric
    // parts count as 0.
    val diff = (0 until maxOf(a.size, b.size)).map { a.getOrElse(it) { 0 } - b.getOrElse(it) { 0 } }.firstOrNull { it != 0 } ?: 0
    return diff >= 0
}
