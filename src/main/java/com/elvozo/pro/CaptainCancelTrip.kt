/*
 * Cancels the captain's current ride after confirmation. It tells the realtime server, marks the
 * Firestore ride as CANCELLED by the captain, and returns the captain screen to idle.
 */
package com.elvozo.pro

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.elvozo.pro.network.SocketManager
import com.google.firebase.Timestamp

/** btnCaptainCancelTrip: after confirmation the ride is CANCELLED by the captain, on the server and in Firestore. */
fun MainActivity.confirmCaptainCancelTrip() {
    val rideId = currentCaptainRideId
    // With no current ride, no dialog is shown.
    if (rideId.isEmpty()) return
    AlertDialog.Builder(this)
        .setTitle("Cancel this trip?")
        .setMessage("$currentPassengerName will be told that you cancelled the ride.")
        .setPositiveButton("Yes, cancel") { _, _ ->
            SocketManager.cancelRide(rideId, "Cancelled by captain", "CAPTAIN")
            // The Firestore update is not awaited, so the idle reset and the toast follow at once
            // whatever that write's outcome.
            firestore.collection("rides").document(rideId)
                .update("status", "CANCELLED", "cancelledBy", "CAPTAIN", "cancelledAt", Timestamp.now())
            resetCaptainToIdle()
            Toast.makeText(this, "Trip cancelled", Toast.LENGTH_SHORT).show()
        }
        .setNegativeButton("Keep trip", null)
        .show()
}
