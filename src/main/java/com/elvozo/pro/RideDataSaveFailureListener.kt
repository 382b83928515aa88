/*
 * Turns a failed Play services task into a call to onRideDataSaveFailure. It passes along the
 * exception and the distance, ride id, amounts and ride data captured when the listener was built.
 */
package com.elvozo.pro

import com.google.android.gms.tasks.OnFailureListener

internal class RideDataSaveFailureListener(
    private val distanceKm: String,
    private val rideId: String,
    private val activity: MainActivity,
    private val amountCollected: String,
    private val waitingFee: String,
    private val rideData: HashMap<String, Any?>
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        onRideDataSaveFailure(distanceKm, rideId, activity, amountCollected, waitingFee, rideData, e)
    }

}
