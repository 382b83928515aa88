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
        currentRideOtp = saved.getString("rider_ride_otp") ?: ""
        currentRideFare = saved.getDouble("rider_ride_fare")
        saved.getDoubleArray("rider_pickup")?.let { pickupGeoPoint = GeoPoint(it[0], it[1]) }
        showMode("RIDER")
        setRiderUiStage(saved.getInt("rider_stage"))
        riderBinding?.tvRideOtpDisplay?.text = currentRideOtp
        listenToRiderTripStatus(rideId)
    }
    saved.getString("captain_ride_id")?.let { rideId ->
        currentCaptainRideId = rideId
        currentCaptainRideStage = saved.getString("captain_stage") ?: "ACCEPTED"
        showMode("CAPTAIN")
        listenToCaptainActiveTrip(rideId)
    }
    saved.getString("mode")?.takeIf { it != currentMode }?.let { showMode(it) }
}
