package com.elvozo.pro

import android.os.Bundle
import org.osmdroid.util.GeoPoint

/** The mode, the captain's duty and the rider's ride or the captain's trip, kept when a theme switch recreates the screen. */
fun MainActivity.saveScreenState(out: Bundle) {
    out.putString("mode", currentMode)
    out.putBoolean("captain_online", isCaptainOnline)
    activeRideId?.let {
        out.putString("rider_ride_id", it)
        out.putString("rider_ride_otp", currentRideOtp)
        out.putDouble("rider_ride_fare", currentRideFare)
        out.putDouble("rider_offer", customerNegotiatedOffer)
        out.putInt("rider_stage", riderUiStage)
        val pickup = pickupGeoPoint ?: currentGeoPoint
        out.putDoubleArray("rider_pickup", doubleArrayOf(pickup.latitude, pickup.longitude))
    }
    if (currentCaptainRideStage != "IDLE") {
        out.putString("captain_ride_id", currentCaptainRideId)
        out.putString("captain_stage", currentCaptainRideStage)
    }
}

/** Follows the saved ride and trip again, as resuming them from the history does, then shows the saved mode. */
fun MainActivity.restoreScreenState(saved: Bundle) {
    isCaptainOnline = saved.getBoolean("captain_online")
    applyCaptainOnlineViews()
    saved.getString("rider_ride_id")?.let { rideId ->
        saved.getDoubleArray("rider_pickup")?.let { pickupGeoPoint = GeoPoint(it[0], it[1]) }
        resumeRiderRide(rideId, saved.getString("rider_ride_otp") ?: "", saved.getDouble("rider_ride_fare"), saved.getInt("rider_stage"))
        customerNegotiatedOffer = saved.getDouble("rider_offer")
        showNegotiatedOffer()
        listenToRiderTripStatus(rideId)
    }
    saved.getString("captain_ride_id")?.let { resumeCaptainTrip(it, saved.getString("captain_stage") ?: "ACCEPTED") }
    saved.getString("mode")?.takeIf { it != currentMode }?.let { showMode(it) }
}
