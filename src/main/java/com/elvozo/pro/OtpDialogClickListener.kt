package com.elvozo.pro

import android.view.View
import androidx.appcompat.app.AlertDialog

internal class OtpDialogClickListener(
    private val activity: MainActivity,
    private val checkText: String,
    private val dialog: AlertDialog,
    private val rideId: String,
    private val finalExpectedOtp: String
) : View.OnClickListener {
    override fun onClick(view: View) {
        handleOtpDialogClick(activity, checkText, dialog, rideId, finalExpectedOtp, view)
    }

}
