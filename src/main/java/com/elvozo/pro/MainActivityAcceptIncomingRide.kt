/*
 * Moves the captain into the accepted-ride stage. It records the stage and ride id, then starts
 * listening to the active trip. It swaps the driver cards to the active-trip view with the
 * passenger and pickup details. It then launches Google Maps navigation to the pickup point.
 */
package com.elvozo.pro

import android.view.View
import android.widget.Toast
import androidx.preference.PreferenceManager

fun MainActivity.acceptCurrentIncomingRideStage(rideId: String) {
    currentCaptainRideStage = "ACCEPTED"
    // Saved under active_captain_ride_id in default shared preferences; apply() writes
    // asynchronously.
    PreferenceManager.getDefaultSharedPreferences(this).edit().putString("active_captain_ride_id", rideId).apply()
    listenToCaptainActiveTrip(rideId)
    val b = driverBinding
    // With a null binding the UI updates are skipped, but the toast and navigation still run.
    if (b != null) {
        b.btnAcceptIncomingRide.isEnabled = true
        b.cardIncomingTripAlert.visibility = View.GONE
        b.cardIdleCaptainStatus.visibility = View.GONE
        b.cardActiveTripCaptain.visibility = View.VISIBLE
        b.btnNavigateGps.visibility = View.GONE
        b.tvTripPassengerName.text = "$currentPassengerName • $currentPassengerRating"
        b.tvActiveTripPassengerAvatar.text = currentPassengerAvatar
        b.tvTripStageStatus.text = "Stage: Head to Pickup (Google Maps Active)"
        b.btnTripMainAction.text = "Arrived at Pickup ✓"
        b.layoutCaptainWaitingEngineBox.visibility = View.GONE
        b.layoutActiveTripLiveMetrics.visibility = View.VISIBLE
        b.tvActiveTripLiveIcon.text = "📍"
        b.tvActiveTripTargetLocation.text = "Pickup: $currentCaptainPickupAddr"
        b.tvActiveTripDistanceEta.text = "$currentRoadPickupKm km • $currentRoadPickupMins min to pickup"
    }
    Toast.makeText(this, "Bike Ride Accepted! Auto-switching to Google Maps...", Toast.LENGTH_SHORT).show()
    // Falls back to the captain's current location when no incoming pickup point is set.
    autoLaunchGoogleMapsNavigation(this, incomingPickupPoint?.latitude ?: currentGeoPoint.latitude, incomingPickupPoint?.longitude ?: currentGeoPoint.longitude, "Passenger Pickup")
}
