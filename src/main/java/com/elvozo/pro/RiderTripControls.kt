/*
 * Wires the trip sheet's chat, call and cancel buttons. Cancelling asks for confirmation, then
 * stops tracking and clears activeRideId. It tells the socket and the rides document, and returns
 * the screen to stage 0.
 */
package com.elvozo.pro

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.elvozo.pro.network.SocketManager
import com.google.firebase.Timestamp

/** The trip sheet's chat, call and cancel buttons; setupRiderScreen calls it. */
fun MainActivity.setupRiderTripControls() {
    val b = riderBinding ?: return
    b.btnChatCaptain.setOnClickListener { openRideChatDialog() }
    b.btnCallCaptain.setOnClickListener { startRideCall() }
    b.btnCancelActiveRide.setOnClickListener {
        // With no active ride the button does nothing.
        val rideId = activeRideId ?: return@setOnClickListener
        AlertDialog.Builder(this)
            .setTitle("Cancel this ride?")
            .setMessage("Your captain may already be on the way.")
            .setPositiveButton("Yes, cancel") { _, _ -> cancelRiderActiveRide(rideId) }
            .setNegativeButton("Keep ride", null)
            .show()
    }
}

internal fun MainActivity.cancelRiderActiveRide(rideId: String) {
    stopRiderTripTracking()
    activeRideId = null
    // Leaving ARRIVED also ends the loop in startRiderWaitingTimer, which runs only while the
    // status is ARRIVED.
    lastRiderStatus = "CANCELLED"
    SocketManager.cancelRide(rideId, "Cancelled by rider", "USER")
    // The update has no listeners, so a failed write goes unreported.
    firestore.collection("rides").document(rideId)
        .update(mapOf("status" to "CANCELLED", "cancelledBy" to "USER", "cancelledAt" to Timestamp.now()))
    riderBinding?.let { b ->
        b.layoutCaptainAssignedInfo.visibility = View.GONE
        b.tvActiveRideStatus.text = "Ride Cancelled ✕"
    }
    setRiderUiStage(0)
    Toast.makeText(this, "Ride cancelled", Toast.LENGTH_SHORT).show()
}
