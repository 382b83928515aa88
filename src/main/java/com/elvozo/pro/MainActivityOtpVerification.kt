/*
 * Dismisses the verifying dialog, then starts the trip only when the entered OTP equals a
 * non-empty expected OTP; otherwise it shows an error dialog.
 */
package com.elvozo.pro

import androidx.appcompat.app.AlertDialog

fun MainActivity.checkOtpAndStartTrip(
    verifyingDialog: AlertDialog,
    finalExpectedOtp: String,
    enteredOtp: String,
    rideId: String
) {
    try { verifyingDialog.dismiss() } catch (e: Exception) {}

    // An empty expected OTP never matches, so a blank entry cannot start the trip.
    if (finalExpectedOtp.isNotEmpty() && enteredOtp == finalExpectedOtp) {
        // OTP matches, start the trip.
        currentIncomingRideOtp = finalExpectedOtp // cache verified OTP
        startTripWithVerifiedOtp(rideId, enteredOtp)
    } else {
        // "Enter Again" goes back through advanceCaptainTripStage; "Cancel" only closes the
        // dialog.
        AlertDialog.Builder(this)
            .setTitle("❌ Incorrect OTP!")
            .setMessage("The OTP '$enteredOtp' you entered does not match.\n\nTrip will NOT start without the matching 4-digit passenger OTP.\nPlease ask the passenger for the 4-digit PIN shown on their screen.")
            .setPositiveButton("Enter Again") { _, _ -> advanceCaptainTripStage() }
            .setNegativeButton("Cancel", null)
            .show()
    }
}
