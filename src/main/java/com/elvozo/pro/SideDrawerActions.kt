/*
 * Carries out the side drawer's actions: sharing the current trip, switching the theme, checking
 * for an app update, copying the user id and signing out. Most of them read shared MainActivity
 * state such as currentMode, the ride ids and userId. Sign-out runs in a fixed order: clearSession
 * removes the stored session keys, signs out of Firebase Auth and disconnects the socket, and only
 * then is AuthActivity started as a fresh task.
 */
package com.elvozo.pro

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import com.elvozo.pro.network.SocketManager

/** Shares the active ride of the mode in use through a chooser. */
fun MainActivity.shareActiveTrip() {
    val captain = currentMode == "CAPTAIN"
    // For a rider, a null activeRideId becomes an empty string, so one emptiness check covers both
    // modes.
    val rideId = if (captain) currentCaptainRideId else activeRideId.orEmpty()
    if (rideId.isEmpty()) {
        Toast.makeText(this, "No active trip to share", Toast.LENGTH_SHORT).show()
        return
    }
    val from = if (captain) currentCaptainPickupAddr else riderBinding?.etPickupAddress?.text?.toString().orEmpty()
    val to = if (captain) currentCaptainDropAddr else riderBinding?.etDropoffAddress?.text?.toString().orEmpty()
    // trim drops the trailing space when assignedCaptainPhone is empty.
    val with = if (captain) "Passenger: $currentPassengerName" else "Captain: $assignedCaptainName $assignedCaptainPhone".trim()
    val text = "🏍️ I'm on an ElvoZo Pro trip ($rideId)\nFrom: $from\nTo: $to\n$with"
    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
    startActivity(Intent.createChooser(send, "Share trip"))
}

/**
 * Reads the night bits of the current configuration, not the night mode the app has requested.
 */
fun MainActivity.isNightModeOn(): Boolean =
    (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES

/** Switches between night and day; AppCompat recreates the screen in the new theme. */
fun MainActivity.toggleTheme() {
    val dark = isNightModeOn()
    // The label names the theme the tap switches to, so it reads light while dark mode is on.
    binding.sideNavDrawer.tvDrawerThemeLabel.text = if (dark) "Theme: light" else "Theme: dark"
    AppCompatDelegate.setDefaultNightMode(if (dark) AppCompatDelegate.MODE_NIGHT_NO else AppCompatDelegate.MODE_NIGHT_YES)
}

/** A dialog with the installed version; its button reads config/app_version through AppUpdateCheckCallback. */
fun MainActivity.showAppUpdateDialog() {
    // A failed package lookup or a null versionName both fall back to "1.0".
    val current = try { packageManager.getPackageInfo(packageName, 0).versionName } catch (e: Exception) { null } ?: "1.0"
    val pad = dpToPx(20)
    val tvVersion = TextView(this).apply { text = "Installed: $current"; setPadding(0, 0, 0, pad / 2) }
    val btnCheck = Button(this).apply { text = "⚡ Check for Cloud Updates" }
    val box = LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL
        setPadding(pad, pad, pad, 0)
        addView(tvVersion)
        addView(btnCheck)
    }
    btnCheck.setOnClickListener {
        // The button stays disabled while a request is outstanding; a failed read reaches
        // AppUpdateCheckCallback as null.
        btnCheck.isEnabled = false
        btnCheck.text = "Checking…"
        val callback = AppUpdateCheckCallback(btnCheck, tvVersion, current, this)
        firestore.collection("config").document("app_version").get()
            .addOnSuccessListener { callback(it) }
            .addOnFailureListener { callback(null) }
    }
    AlertDialog.Builder(this).setTitle("📲 App update").setView(box).setNegativeButton("Close", null).show()
    // The check runs once as soon as the dialog opens, through the same click path.
    btnCheck.performClick()
}

fun MainActivity.copyUserId() {
    val clipboard = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("ElvoZo ID", userId))
    Toast.makeText(this, "ID copied: $userId", Toast.LENGTH_SHORT).show()
}

private val SESSION_KEYS = listOf("is_logged_in", "user_id", "user_name", "user_email", "user_phone", "user_role",
    "auth_provider", "current_session_id", "captain_id", "unique_captain_id", "captain_name", "captain_phone",
    "captain_bike_info", "captain_plate", "captain_model", "unique_rider_id", "rider_name", "rider_phone")

/** Forgets the stored sign-in, signs out of Firebase and leaves the realtime server. */
fun MainActivity.clearSession() {
    val edit = PreferenceManager.getDefaultSharedPreferences(this).edit()
    // Only the keys in this list are removed; other preferences, such as saved places or
    // captain_go_home_destination, remain.
    SESSION_KEYS.forEach { edit.remove(it) }
    edit.apply()
    auth.signOut()
    SocketManager.disconnect()
}

fun MainActivity.signOut() {
    clearSession()
    // CLEAR_TASK together with NEW_TASK drops every activity in the task, so Back cannot return to
    // the signed-in screen.
    startActivity(Intent(this, AuthActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    finish()
}
