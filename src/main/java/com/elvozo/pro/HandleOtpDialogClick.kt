package com.elvozo.pro

import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The OTP dialog's Verify: [enteredOtp] must be 4 digits (else the dialog stays open); then the
 * expected OTP is fetched and compared off the main thread while a verifying dialog shows.
 * [finalExpectedOtp] is the OTP known when the dialog opened; [view] is the clicked button.
 */
internal fun handleOtpDialogClick(activity: MainActivity, enteredOtp: String, dialog: AlertDialog, rideId: String, finalExpectedOtp: String, view: View) {
    if (enteredOtp.length != 4 || !enteredOtp.all { it.isDigit() }) {
        Toast.makeText(activity, "Enter the passenger's 4-digit OTP", Toast.LENGTH_SHORT).show()
        return
    }
    dialog.dismiss()
    val verifyingDialog = AlertDialog.Builder(activity)
        .setTitle("🔐 Verifying OTP…")
        .setMessage("Checking the OTP with the server")
        .setCancelable(false)
        .show()
    activity.lifecycleScope.launch(Dispatchers.IO) {
        activity.fetchRideOtpAndVerify(rideId, activity.currentIncomingRideOtp, finalExpectedOtp, verifyingDialog, enteredOtp)
    }
}
