package com.elvozo.pro

import android.content.Intent
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat
import com.elvozo.pro.network.SocketManager
import com.elvozo.pro.service.DriverLocationService
import com.google.firebase.Timestamp
import com.google.firebase.firestore.SetOptions

/**
 * Takes the captain on or off duty: the location service, the realtime server and the captain's
 * Firestore document (with the position riders search by) follow, then the status views.
 */
fun MainActivity.setCaptainOnline(online: Boolean) {
    isCaptainOnline = online
    if (online) {
        ContextCompat.startForegroundService(this, Intent(this, DriverLocationService::class.java).setAction(DriverLocationService.ACTION_START))
        SocketManager.sendCaptainOnline(userId, captainName, captainPhone, currentGeoPoint.latitude, currentGeoPoint.longitude)
    } else {
        // The service handles ACTION_STOP itself: it removes its updates and stops.
        startService(Intent(this, DriverLocationService::class.java).setAction(DriverLocationService.ACTION_STOP))
        SocketManager.sendCaptainOffline(userId)
    }
    firestore.collection("captains").document(userId).set(hashMapOf(
        "isOnline" to online,
        "latitude" to currentGeoPoint.latitude,
        "longitude" to currentGeoPoint.longitude,
        "updatedAt" to Timestamp.now()
    ), SetOptions.merge())
    Log.d("ElvoZo", "Captain $userId is now ${if (online) "ONLINE" else "OFFLINE"}")
    applyCaptainOnlineViews()
}

/** The toggle, status texts and the radar of the idle card follow isCaptainOnline. */
fun MainActivity.applyCaptainOnlineViews() {
    val b = driverBinding ?: return
    b.btnDriverOnlineToggle.text = if (isCaptainOnline) "Go Offline" else "Go Online"
    b.tvDriverOnlineStatus.text = if (isCaptainOnline) "ONLINE 🟢" else "OFFLINE 🔴"
    b.tvDriverOnlineSubtext.text = if (isCaptainOnline) "Receiving ride requests" else "Go online to get rides"
    b.tvDriverOnlineStatus.setTextColor(getColor(if (isCaptainOnline) R.color.accent_emerald else R.color.danger))
    b.layoutRadarWaveIndicator.visibility = if (isCaptainOnline) View.VISIBLE else View.GONE
    b.tvRadarPulseText.text = if (isCaptainOnline) "Searching for nearby ride requests…" else "You are offline"
    if (currentCaptainRideStage == "IDLE") b.cardIdleCaptainStatus.visibility = View.VISIBLE
}
