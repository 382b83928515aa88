package com.elvozo.pro

import android.util.Log

class RideCreatedCallback(
    private val rideId: String,
    private val activity: MainActivity
) : (Void?) -> Unit {
    override fun invoke(it: Void?) {
                // Ride successfully created in Firestore; NOW start listening
                Log.d("ElvoZo", "✅ Ride $rideId created in Firestore successfully!")
                // Listening starts only after the Firestore write succeeds, so the ride document
                // already exists.
                activity.listenToRiderTripStatus(rideId)
    }
}
