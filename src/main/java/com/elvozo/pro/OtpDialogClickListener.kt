/*
 * Adapts a button in the OTP dialog to handleOtpDialogClick, passing the OTP that was entered, the
 * expected OTP, the ride and the dialog captured when the listener was built.
 */
package com.elvozo.pro

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class OtpDialogClickListener(
    private val activity: MainActivity,
    private val enteredOtp: String,
    private val dialog: AlertDialog,
    private val rideId: String,
    private val finalExpectedOtp: String
) : View.OnClickListener {
    override fun onClick(view: View) {
        handleOtpDialogClick(activity, enteredOtp, dialog, rideId, finalExpectedOtp, view)
    }

}
