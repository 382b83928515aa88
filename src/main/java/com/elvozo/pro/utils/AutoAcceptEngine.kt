/*
 * Claims a ride for a driver without a manual tap. A local subscription check runs first, then a
 * Firestore transaction writes the claim only if the ride is still open. The ride update and the
 * driver's activeRideId change land in one commit, and the caller learns the outcome through
 * onSuccess or onError once the transaction finishes.
 */
package com.elvozo.pro.utils

import android.content.Context
import android.widget.Toast
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.elvozo.pro.models.DriverProfile

object AutoAcceptEngine {

    /**
     * Enforces the subscription gate, then atomically locks the given ride
     * to the driver if it is still open.
     */
    fun processAutoAccept(
        context: Context,
        rideId: String,
        driver: DriverProfile,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) {
        val db = FirebaseFirestore.getInstance()
        val now = System.currentTimeMillis()

        // 1. Enforcement: Check Subscription Status
        val expiryTime = driver.subscription.activeUntil?.toDate()?.time ?: 0L
        // A missing activeUntil counts as 0, so a non-TRIAL driver without one is always rejected,
        // while a TRIAL status passes whatever its expiry. Example: with an expiry of 1000 ms, a
        // now of 2000 ms and any other status, onError fires and no transaction starts.
        if (now > expiryTime && driver.subscription.status != "TRIAL") {
            onError("Cannot auto-accept: Subscription or Free Trial expired.")
            return
        }

        // 2. Atomic Transactional Claim on Firestore
        val rideRef = db.collection("rides").document(rideId)
        val driverRef = db.collection("drivers").document(driver.driverId)

        db.runTransaction { transaction ->
            val rideSnap = transaction.get(rideRef)
            // A missing status becomes empty, which matches neither open state, so the claim is
            // refused.
            val currentStatus = rideSnap.getString("status") ?: ""

            // Race Condition prevention: Verify if ride is already claimed
            if (currentStatus == "REQUESTED" || currentStatus == "OFFERED") {
                val updates = hashMapOf<String, Any>(
                    "driverId" to driver.driverId,
                    "driverName" to driver.name,
                    "driverPhone" to driver.phone,
                    "status" to "ACCEPTED",
                    "acceptedAt" to Timestamp.now(),
                    "driverVehicle" to hashMapOf(
                        "type" to driver.vehicle.type,
                        "plateNumber" to driver.vehicle.plateNumber,
                        "makeModel" to driver.vehicle.makeModel
                    )
                )
                transaction.update(rideRef, updates)

                // Lock driver activeRideId
                transaction.update(driverRef, "activeRideId", rideId)
            } else {
                // Throwing aborts the transaction with no writes and hands this message to the
                // failure listener.
                throw IllegalStateException("Ride is no longer available ($currentStatus)")
            }
        }.addOnSuccessListener {
            Toast.makeText(context, "⚡ Ride Auto-Accepted!", Toast.LENGTH_SHORT).show()
            onSuccess()
        }.addOnFailureListener { e ->
            onError(e.message ?: "Failed to auto-accept")
        }
    }
}
