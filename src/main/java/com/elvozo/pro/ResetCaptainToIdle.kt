/*
 * Returns the captain to idle: clears the trip listener, the waiting clock, the alert sound, every
 * trip field, the socket's active ride and the saved ride id. Then, if the captain layout exists,
 * it removes the trip's map overlays, hides every trip card and reapplies the online views.
 */
package com.elvozo.pro

import android.view.View
import androidx.preference.PreferenceManager
import com.elvozo.pro.network.SocketManager

/** Ends whatever ride the captain had: listener, waiting clock, map marks and trip state go; the idle card returns. */
fun MainActivity.resetCaptainToIdle() {
    captainTripListener?.remove()
    captainTripListener = null
    captainWaitingJob?.cancel()
    captainWaitingJob = null
    // Stops the alert sound, which could otherwise keep playing after the trip is gone.
    soundVibrationManager.stopAlert()
    captainArrivedAt = 0L
    captainWaitingCharge = 0.0
    captainWaitingCommission = 0.0
    currentCaptainRideId = ""
    currentCaptainRideStage = "IDLE"
    currentIncomingRideOtp = ""
    currentRideOtp = ""
    currentIncomingFare = 0.0
    currentPassengerId = ""
    currentPassengerName = ""
    currentPassengerPhone = ""
    currentCaptainPickupAddr = ""
    currentCaptainDropAddr = ""
    incomingPickupPoint = null
    incomingDropPoint = null
    SocketManager.currentActiveRideId = null
    // The stored ride id is removed, so nothing later reads this finished ride back from
    // preferences.
    PreferenceManager.getDefaultSharedPreferences(this).edit().remove("active_captain_ride_id").apply()

    // All state above is cleared even when the captain layout was never inflated; only the view
    // work needs it.
    val b = driverBinding ?: return
    listOf(captainPickupMarker, captainDropMarker, captainToPickupPolyline).forEach { it?.let { o -> b.osmCaptainMap.overlays.remove(o) } }
    captainPickupMarker = null
    captainDropMarker = null
    captainToPickupPolyline = null
    b.osmCaptainMap.invalidate()
    b.cardActiveTripCaptain.visibility = View.GONE
    b.cardIncomingTripAlert.visibility = View.GONE
    b.layoutCaptainWaitingEngineBox.visibility = View.GONE
    b.layoutNegotiationOfferBar.visibility = View.GONE
    b.tvCaptainCancellationWarningAlert.visibility = View.GONE
    // Re-enabled here so the next incoming ride can be accepted.
    b.btnAcceptIncomingRide.isEnabled = true
    applyCaptainOnlineViews()
}
