package com.elvozo.pro

import android.content.DialogInterface
import android.util.Log
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import kotlin.jvm.internal.Ref

/**
 * The meter dialog's Confirm. [fareInput] holds the fare to collect, [distanceInput] the distance
 * driven. [requiresMeter]: the ride came without a fare, so a fare above 0 must be entered (else
 * the dialog opens again). [confirmOtp] holds the OTP the trip was started with,
 * [displayLine] a (String) -> Unit that shows a line on the trip card, [startCompletion]
 * the () -> Unit that starts the completion task. When the waiting clock passed its free minutes,
 * the waiting dialog first asks whether to charge the waiting fee.
 */
internal fun onMeterDialogConfirm(fareInput: EditText, distanceInput: EditText, activity: MainActivity, requiresMeter: Boolean, confirmOtp: Ref.ObjectRef<String>, displayLine: Ref.ObjectRef<(String) -> Unit>, startCompletion: Ref.ObjectRef<() -> Unit>, hostActivity: MainActivity, dialog: DialogInterface, which: Int) {
    val fare = fareInput.text.toString().toDoubleOrNull() ?: 0.0
    if (requiresMeter && fare <= 0.0) {
        Toast.makeText(hostActivity, "Enter the meter fare to complete the trip", Toast.LENGTH_SHORT).show()
        activity.advanceCaptainTripStage()
        return
    }
    displayLine.element?.invoke("Collect ₹${(fare + activity.captainWaitingCharge).toInt()} • trip OTP ${confirmOtp.element}")
    val complete = startCompletion.element ?: return
    val serverWaitReached = Ref.BooleanRef().apply { element = activity.captainWaitingCharge > 0 }
    if (!serverWaitReached.element) {
        complete.invoke()
        return
    }
    val fee = activity.captainWaitingCharge.toInt()
    val waitListener = WaitDialogConfirmListener(distanceInput, activity, serverWaitReached, hostActivity, complete)
    AlertDialog.Builder(hostActivity)
        .setTitle("⏱️ Waiting Charge")
        .setMessage("The passenger kept you waiting past the free minutes. Add the waiting fee of ₹$fee to the fare?")
        .setPositiveButton("Add ₹$fee", waitListener)
        .setNegativeButton("Waive", waitListener)
        .setCancelable(false)
        .show()
}

/**
 * The waiting dialog's answer: [serverWaitReached] (the waiting clock passed its free minutes)
 * stays set when the fee is added and is cleared, with the fee, when it is waived; then
 * [startCompletion] starts the completion task.
 */
internal fun onWaitDialogConfirm(distanceInput: EditText, activity: MainActivity, serverWaitReached: Ref.BooleanRef, hostActivity: MainActivity, startCompletion: () -> Unit, dialog: DialogInterface, which: Int) {
    if (which == DialogInterface.BUTTON_NEGATIVE) {
        serverWaitReached.element = false
        activity.captainWaitingCharge = 0.0
        activity.captainWaitingCommission = 0.0
    }
    Log.d("ElvoZo", "Trip of ${distanceInput.text} km: waiting fee ${if (serverWaitReached.element) "charged" else "waived"}")
    startCompletion.invoke()
}
