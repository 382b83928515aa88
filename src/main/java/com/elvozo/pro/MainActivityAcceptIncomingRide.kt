package com.elvozo.pro

import android.view.View
import android.widget.Toast
import androidx.preference.PreferenceManager

fun MainActivity.acceptCurrentIncomingRideStage(rideId: String) {
    currentCaptainRideStage = "ACCEPTED"
    PreferenceManager.getDefaultSharedPreferences(this@acceptCurrentIncomingRideStage).edit().putString("active_captain_ride_id", rideId).apply()
    listenToCaptainActiveTrip(rideId)
    val b = driverBinding
    if (b != null) {
        b.btnAcceptIncomingRide.let { it.isEnabled = true }
        b.cardIncomingTripAlert.let { it.visibility = View.GONE }
        b.cardIdleCaptainStatus.let { it.visibility = View.GONE }
        b.cardActiveTripCaptain.let { it.visibility = View.VISIBLE }
        b.btnNavigateGps.let { it.visibility = View.GONE }
        b.tvTripPassengerName.let {
            it.text = "$currentPassengerName • $currentPassengerRating"
        }
        b.tvActiveTripPassengerAvatar.let { it.text = currentPassengerAvatar }
        b.tvTripStageStatus.let { it.text = "Stage: Head to Pickup (Google Maps Active)" }
        b.btnTripMainAction.let { it.text = "Arrived at Pickup ✓" }
        b.layoutCaptainWaitingEngineBox.let { it.visibility = View.GONE }
        b.layoutActiveTripLiveMetrics.let { it.visibility = View.VISIBLE }
        b.tvActiveTripLiveIcon.let { it.text = "📍" }
        b.tvActiveTripTargetLocation.let { it.text = "Pickup: $currentCaptainPickupAddr" }
        b.tvActiveTripDistanceEta.let { it.text = "$currentRoadPickupKm km • $currentRoadPickupMins min to pickup" }
    }
    Toast.makeText(this@acceptCurrentIncomingRideStage, "Bike Ride Accepted! Auto-switching to Google Maps...", Toast.LENGTH_SHORT).show()
    autoLaunchGoogleMapsNavigation(this, incomingPickupPoint?.latitude ?: currentGeoPoint.latitude, incomingPickupPoint?.longitude ?: currentGeoPoint.longitude, "Passenger Pickup")
}
