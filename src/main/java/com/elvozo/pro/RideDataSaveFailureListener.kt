package com.elvozo.pro

import com.google.android.gms.tasks.OnFailureListener

internal class RideDataSaveFailureListener(
    private val birdResult: String,
    private val rideId: String,
    private val activity: MainActivity,
    private val amountCollected: String,
    private val scootyResult: String,
    private val rideData: HashMap<String, Any?>
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        onRideDataSaveFailure(birdResult, rideId, activity, amountCollected, scootyResult, rideData, e)
    }

}
