/*
 * Adapts the meter dialog's button to onMeterDialogConfirm, carrying both inputs, the meter flag
 * and the three Ref holders that the function reads when the button is pressed, so each click
 * passes along whatever those holders contain at that moment.
 */
package com.elvozo.pro

import android.content.DialogInterface
import android.widget.EditText
import kotlin.jvm.internal.Ref

internal class MeterDialogConfirmListener(
    private val fareInput: EditText,
    private val distanceInput: EditText,
    private val activity: MainActivity,
    private val requiresMeter: Boolean,
    private val confirmOtp: Ref.ObjectRef<String>,
    private val displayLine: Ref.ObjectRef<(String) -> Unit>,
    private val startCompletion: Ref.ObjectRef<() -> Unit>,
    private val hostActivity: MainActivity
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        onMeterDialogConfirm(fareInput, distanceInput, activity, requiresMeter, confirmOtp, displayLine, startCompletion, hostActivity, dialog, which)
    }

}
