package com.elvozo.pro

internal class TripCompletionRunnable(
    private val expectedOtp: String,
    private val rideId: String,
    private val amountCollected: String,
    private val activity: MainActivity,
    private val completedTs: Long,
    private val birdResult: String,
    private val scootyResult: String,
    private val motoResult: String
) : Runnable {
    override fun run() {
        runTripCompletionTask(expectedOtp, rideId, amountCollected, activity, completedTs, birdResult, scootyResult, motoResult)
    }

}
