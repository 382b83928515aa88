package com.elvozo.pro

import android.view.View
import android.widget.Toast
import com.elvozo.pro.network.SocketManager
import com.google.firebase.Timestamp

/** Claims the shown ride for this captain in Firestore, then tells the server and starts the trip. */
fun MainActivity.acceptIncomingRide() {
    val rideId = currentCaptainRideId
    if (rideId.isEmpty()) return
    driverBinding?.btnAcceptIncomingRide?.isEnabled = false
    soundVibrationManager.stopAlert()
    firestore.collection("rides").document(rideId).update(mapOf(
        "driverId" to userId,
        "driverName" to captainName,
        "driverPhone" to captainPhone,
        "driverVehicle" to mapOf("type" to "BIKE", "plateNumber" to captainPlate, "makeModel" to captainModel),
        "status" to "ACCEPTED",
        "acceptedAt" to Timestamp.now()
    )).addOnSuccessListener {
        onCaptainRideClaimed(rideId)
    }.addOnFailureListener { e ->
        driverBinding?.btnAcceptIncomingRide?.isEnabled = true
        Toast.makeText(this, "⚠️ Could not accept the ride: ${e.message}", Toast.LENGTH_LONG).show()
    }
}

/** A ride claimed in Firestore (by the button or by auto-accept) joins its room and becomes the trip. */
fun MainActivity.onCaptainRideClaimed(rideId: String) {
    soundVibrationManager.stopAlert()
    SocketManager.acceptRide(rideId, userId, captainName, captainPhone, captainPlate, currentGeoPoint.latitude, currentGeoPoint.longitude)
    SocketManager.joinRide(rideId)
    acceptCurrentIncomingRideStage(rideId)
}

/** Asks the rider for the shown fare plus [extra]; the offer bar shows what was asked. */
fun MainActivity.sendCaptainCounterOffer(extra: Double) {
    val b = driverBinding ?: return
    val offer = currentIncomingFare + extra
    // In the ride's room the captain hears the rider lock the fare (ride:fare_locked).
    SocketManager.joinRide(currentCaptainRideId)
    SocketManager.sendNegotiateFare(currentCaptainRideId, offer, "CAPTAIN")
    b.layoutNegotiationOfferBar.visibility = View.VISIBLE
    b.tvIncomingFareDisplay.text = "₹${currentIncomingFare.toInt()} → asked ₹${offer.toInt()}"
    Toast.makeText(this, "Counter offer of ₹${offer.toInt()} sent to the passenger", Toast.LENGTH_SHORT).show()
}
