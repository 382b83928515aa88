/*
 * Adapts a Firebase task failure callback by passing the captured OTP, start timestamp, activity
 * and driver ID, plus the exception, to onTripStartFailure.
 */
package com.elvozo.pro

import com.google.android.gms.tasks.OnFailureListener

internal class TripStartFailureListener(
    private val expectedOtp: String,
    private val tripStartedTs: Long,
    private val activity: MainActivity,
    private val driverId: String
) : OnFailureListener {
    override fun onFailure(e: Exception) {
        onTripStartFailure(expectedOtp, tripStartedTs, activity, driverId, e)
    }

}
