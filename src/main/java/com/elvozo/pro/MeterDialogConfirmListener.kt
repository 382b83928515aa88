package com.elvozo.pro

import android.content.DialogInterface
import android.widget.EditText
import kotlin.jvm.internal.Ref

internal class MeterDialogConfirmListener(
    private val vehicleCost: EditText,
    private val totalKmEarned: EditText,
    private val activity: MainActivity,
    private val requiresMeter: Boolean,
    private val confirmOtpCallback: Ref.ObjectRef<*>,
    private val displayOtpCallback: Ref.ObjectRef<*>,
    private val startTripCallback: Ref.ObjectRef<*>,
    private val hostActivity: MainActivity
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        onMeterDialogConfirm(vehicleCost, totalKmEarned, activity, requiresMeter, confirmOtpCallback, displayOtpCallback, startTripCallback, hostActivity, dialog, which)
    }

}
