package com.elvozo.pro

import android.util.Log
import android.widget.Toast
import com.elvozo.pro.network.SocketManager
import com.elvozo.pro.utils.AlertType
import com.google.firebase.Timestamp
import java.util.Date

/** The passenger's OTP matched: the ride becomes STARTED in Firestore and on the server. */
fun MainActivity.startTripWithVerifiedOtp(rideId: String, enteredOtp: String) {
    val startedTs = System.currentTimeMillis()
    firestore.collection("rides").document(rideId)
        .update("status", "STARTED", "startedAt", Timestamp(Date(startedTs)))
        .addOnFailureListener(TripStartFailureListener(enteredOtp, startedTs, this, userId))
    SocketManager.sendStartTrip(rideId, enteredOtp)
    // The waiting fee is fixed at the start of the trip.
    captainWaitingJob?.cancel()
    if (captainArrivedAt > 0) updateCaptainWaiting()
    currentCaptainRideStage = "STARTED"
    showCaptainTripCard()
    tripAlert(AlertType.RIDE_STARTED, "Trip started", "Drop: $currentCaptainDropAddr")
    Toast.makeText(this, "✅ OTP verified • Trip started", Toast.LENGTH_SHORT).show()
}

/**
 * Writing STARTED failed: the trip goes on (the server has it from sendStartTrip); the failure is
 * logged with [driverId], the verified [expectedOtp] and [tripStartedTs], and shown.
 */
internal fun onTripStartFailure(expectedOtp: String, tripStartedTs: Long, activity: MainActivity, driverId: String, e: Exception) {
    Log.w("ElvoZo", "Trip start of captain $driverId (OTP $expectedOtp at $tripStartedTs) not saved: ${e.message}")
    Toast.makeText(activity, "⚠️ Trip started, but saving it failed: ${e.message}", Toast.LENGTH_LONG).show()
}
