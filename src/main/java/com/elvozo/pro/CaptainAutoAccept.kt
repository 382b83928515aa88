/*
 * Starts auto-accept for an incoming ride. The captain's subscription is read from drivers/{uid}
 * into a DriverProfile, which AutoAcceptEngine then checks.
 */
package com.elvozo.pro

import android.widget.Toast
import com.elvozo.pro.models.DriverProfile
import com.elvozo.pro.models.DriverSubscription
import com.elvozo.pro.models.VehicleDetails
import com.elvozo.pro.utils.AutoAcceptEngine

/**
 * Hands the ride to AutoAcceptEngine with the captain's DriverProfile from drivers/{uid}; a
 * captain without a stored subscription has the model's default, a TRIAL.
 */
fun MainActivity.runCaptainAutoAccept(rideId: String) {
    // Only success is handled here. If the read fails, auto-accept is never attempted and the
    // incoming card stays up for a manual accept.
    firestore.collection("drivers").document(userId).get().addOnSuccessListener { doc ->
        val subscription = DriverSubscription(
            status = doc.getString("subscription.status") ?: "TRIAL",
            planId = doc.getString("subscription.planId"),
            activeUntil = doc.getTimestamp("subscription.activeUntil")
        )
        val profile = DriverProfile(
            driverId = userId, name = captainName, phone = captainPhone, isOnline = isCaptainOnline, autoAccept = true,
            vehicle = VehicleDetails("BIKE", captainPlate, captainModel), subscription = subscription
        )
        // A successful auto-accept goes through onCaptainRideClaimed, the same step the accept
        // button uses once Firestore confirms.
        AutoAcceptEngine.processAutoAccept(this, rideId, profile,
            onSuccess = { onCaptainRideClaimed(rideId) },
            onError = { Toast.makeText(this, "⚠️ Auto-accept: $it", Toast.LENGTH_LONG).show() })
    }
}
