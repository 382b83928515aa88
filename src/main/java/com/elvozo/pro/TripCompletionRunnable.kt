/*
 * Packs a trip completion into a Runnable: the values given at construction are passed unchanged
 * to runTripCompletionTask when run() is called.
 */
package com.elvozo.pro

internal class TripCompletionRunnable(
    private val expectedOtp: String,
    private val rideId: String,
    private val amountCollected: String,
    private val activity: MainActivity,
    private val completedTs: Long,
    private val distanceKm: String,
    private val waitingFee: String,
    private val bikeInfo: String
) : Runnable {
    override fun run() {
        runTripCompletionTask(expectedOtp, rideId, amountCollected, activity, completedTs, distanceKm, waitingFee, bikeInfo)
    }

}
