package com.elvozo.pro

import android.view.View
import android.widget.Toast
import androidx.preference.PreferenceManager
import com.elvozo.pro.network.SocketManager
import com.elvozo.pro.utils.AlertType
import org.osmdroid.util.GeoPoint

/** Shows the captain's screen for [rideId] at [stage] and follows the trip again. */
internal fun MainActivity.resumeCaptainTrip(rideId: String, stage: String) {
    currentCaptainRideId = rideId
    currentCaptainRideStage = stage
    showMode("CAPTAIN")
    listenToCaptainActiveTrip(rideId)
}

/**
 * Watches rides/{rideId} while it is this captain's trip: keeps the ride's OTP, fills a resumed
 * trip's card from the document, and returns to idle when the rider cancels.
 */
fun MainActivity.listenToCaptainActiveTrip(rideId: String) {
    captainTripListener?.remove()
    // A trip resumed from the history also rejoins the ride's room and the location service's ride.
    SocketManager.joinRide(rideId)
    PreferenceManager.getDefaultSharedPreferences(this).edit().putString("active_captain_ride_id", rideId).apply()
    captainTripListener = firestore.collection("rides").document(rideId).addSnapshotListener { snap, _ ->
        if (snap == null || !snap.exists() || currentCaptainRideId != rideId) return@addSnapshotListener
        snap.getString("otp")?.takeIf { it.isNotEmpty() }?.let {
            currentRideOtp = it
            currentIncomingRideOtp = it
        }
        if (snap.getString("status") == "CANCELLED") {
            tripAlert(AlertType.RIDER_CANCELLED, "Ride cancelled", "The passenger cancelled this ride")
            Toast.makeText(this, "❌ The passenger cancelled the ride", Toast.LENGTH_LONG).show()
            resetCaptainToIdle()
            return@addSnapshotListener
        }
        // A trip resumed from the history has no card yet: it is drawn from the document.
        if (driverBinding?.cardActiveTripCaptain?.visibility != View.VISIBLE) {
            currentPassengerId = snap.getString("customerId") ?: ""
            currentPassengerName = snap.getString("customerName") ?: "Passenger"
            currentPassengerPhone = snap.getString("customerPhone") ?: ""
            currentPassengerAvatar = currentPassengerName.take(1).uppercase()
            currentCaptainPickupAddr = snap.getString("pickup.address") ?: ""
            currentCaptainDropAddr = snap.getString("dropoff.address") ?: ""
            currentIncomingFare = snap.getDouble("pricing.totalFare") ?: 0.0
            incomingPickupPoint = GeoPoint(snap.getDouble("pickup.latitude") ?: currentGeoPoint.latitude, snap.getDouble("pickup.longitude") ?: currentGeoPoint.longitude)
            incomingDropPoint = GeoPoint(snap.getDouble("dropoff.latitude") ?: currentGeoPoint.latitude, snap.getDouble("dropoff.longitude") ?: currentGeoPoint.longitude)
            if (currentCaptainRideStage == "ARRIVED") {
                captainArrivedAt = snap.getTimestamp("arrivedAt")?.toDate()?.time ?: System.currentTimeMillis()
                startCaptainWaitingEngine()
            }
            showCaptainTripCard()
        }
    }
}
