/*
 * Moves the captain's trip through its stages and runs the waiting clock between arrival and the
 * start. advanceCaptainTripStage branches on currentCaptainRideStage. The ACCEPTED step records
 * captainArrivedAt and starts startCaptainWaitingEngine, whose loop calls updateCaptainWaiting
 * each second while the stage stays ARRIVED. Each reading stores captainWaitingCharge, and the
 * STARTED step's completion adds it to the entered fare. The ARRIVED and STARTED steps only open
 * dialogs, and their listeners take the trip further.
 */
package com.elvozo.pro

import android.os.Handler
import android.os.Looper
import android.text.InputFilter
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.elvozo.pro.network.SocketManager
import com.elvozo.pro.utils.WaitingChargeHelper
import com.google.firebase.Timestamp
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * The trip's main button: ACCEPTED → ARRIVED (waiting clock starts), ARRIVED → the OTP dialog
 * that starts the trip, STARTED → the meter dialog that completes it.
 */
fun MainActivity.advanceCaptainTripStage() {
    val rideId = currentCaptainRideId
    // With no current ride the button does nothing, so a stale tap after a reset cannot write to
    // Firestore.
    if (rideId.isEmpty()) return
    when (currentCaptainRideStage) {
        "ACCEPTED" -> {
            // The stage must be ARRIVED before startCaptainWaitingEngine runs, because its loop
            // checks the stage before the first tick and would end at once. The Firestore write
            // below is not awaited, so the local stage moves on even if that write fails.
            currentCaptainRideStage = "ARRIVED"
            // This epoch-millisecond start is what WaitingChargeHelper.calculate measures the wait
            // from on every tick.
            captainArrivedAt = System.currentTimeMillis()
            firestore.collection("rides").document(rideId)
                .update("status", "ARRIVED", "arrivedAt", Timestamp.now())
                .addOnSuccessListener(AdvanceCaptainTripStageLogger)
            SocketManager.sendArrivedAtPickup(rideId)
            showCaptainTripCard()
            startCaptainWaitingEngine()
        }
        "ARRIVED" -> {
            // Prefers the OTP that came with the ride request and falls back to currentRideOtp,
            // which the ride's snapshot listener keeps. Both can still be empty here.
            val expectedOtp = currentIncomingRideOtp.ifEmpty { currentRideOtp }
            val input = EditText(this).apply {
                inputType = InputType.TYPE_CLASS_NUMBER
                filters = arrayOf(InputFilter.LengthFilter(4))
                hint = "4-digit OTP"
            }
            val dialog = AlertDialog.Builder(this)
                .setTitle("🔐 Enter Passenger OTP")
                .setMessage("Ask $currentPassengerName for the 4-digit OTP shown on their screen.")
                .setView(input)
                .setPositiveButton("Verify & Start ▶", null)
                .setNegativeButton("Cancel", null)
                .create()
            // Set on show so that a wrong entry keeps the dialog open.
            dialog.setOnShowListener {
                // Replacing the positive button's click after show removes the builder's automatic
                // dismiss, so the dialog closes only when the click handling dismisses it.
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener { v ->
                    OtpDialogClickListener(this, input.text.toString().trim(), dialog, rideId, expectedOtp).onClick(v)
                }
            }
            dialog.show()
        }
        "STARTED" -> {
            val fareInput = EditText(this).apply {
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                hint = "Fare to collect (₹)"
                // Only a positive fare is pre-filled, in whole rupees: 149.7 shows as "149".
                if (currentIncomingFare > 0) setText(currentIncomingFare.toInt().toString())
            }
            val distanceInput = EditText(this).apply {
                inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                hint = "Distance driven (km)"
                // Locale.US keeps a dot as the decimal separator on any device locale: 3.46 km
                // shows as "3.5".
                setText(String.format(java.util.Locale.US, "%.1f", currentRoadTripKm))
            }
            val form = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                setPadding(dpToPx(20), dpToPx(8), dpToPx(20), 0)
                addView(fareInput)
                addView(distanceInput)
            }
            // With no known fare the captain must type the meter fare, and the dialog message and
            // the confirm listener both follow this flag.
            val requiresMeter = currentIncomingFare <= 0.0
            // These Ref boxes are shared with MeterDialogConfirmListener. The completion lambda
            // reads confirmOtp.element only when it runs, so it sees whatever the box holds at
            // that moment.
            val confirmOtp = Ref.ObjectRef<String>().apply { element = currentIncomingRideOtp.ifEmpty { currentRideOtp } }
            val displayLine = Ref.ObjectRef<(String) -> Unit>().apply { element = { driverBinding?.tvTripStageStatus?.text = it } }
            val startCompletion = Ref.ObjectRef<() -> Unit>()
            // An unparsable fare field falls back to currentIncomingFare, and the waiting charge
            // is added on top. For example, a fare of 120 with a waiting charge of 15.0 is posted
            // as the total "135.0".
            startCompletion.element = {
                val fare = fareInput.text.toString().toDoubleOrNull() ?: currentIncomingFare
                val waiting = captainWaitingCharge
                Handler(Looper.getMainLooper()).post(TripCompletionRunnable(confirmOtp.element ?: "", rideId,
                    (fare + waiting).toString(), this, System.currentTimeMillis(),
                    distanceInput.text.toString(), waiting.toString(), captainBikeInfo))
            }
            AlertDialog.Builder(this)
                .setTitle("🏁 Complete Trip")
                .setMessage(if (requiresMeter) "Enter the meter fare and the distance driven." else "Confirm the fare and the distance driven.")
                .setView(form)
                .setPositiveButton("Confirm ✓", MeterDialogConfirmListener(fareInput, distanceInput, this, requiresMeter,
                    confirmOtp, displayLine, startCompletion, this))
                .setNegativeButton("Cancel", null)
                .show()
        }
    }
}

/** Ticks the waiting clock from captainArrivedAt once a second while the captain waits at pickup. */
fun MainActivity.startCaptainWaitingEngine() {
    // Cancelling any earlier job first means two loops never tick at once when the engine is
    // started again, for example for a resumed trip.
    captainWaitingJob?.cancel()
    captainWaitingJob = lifecycleScope.launch {
        // The loop stops when the stage leaves ARRIVED or the activity's scope is cancelled. The
        // stage is checked only between ticks, so it can run up to one second past the change.
        while (isActive && currentCaptainRideStage == "ARRIVED") {
            updateCaptainWaiting()
            delay(1000)
        }
    }
}

/** One reading of WaitingChargeHelper on the waiting box; the charge and the platform's share are kept. */
fun MainActivity.updateCaptainWaiting() {
    // The charge is computed and stored before the binding check, so the completion total is right
    // even when the captain views are gone.
    val w = WaitingChargeHelper.calculate(captainArrivedAt, adminConfig)
    captainWaitingCharge = w.customerWaitingCharge
    captainWaitingCommission = w.companyWaitingCommission
    val b = driverBinding ?: return
    b.layoutCaptainWaitingEngineBox.visibility = View.VISIBLE
    b.tvCaptainWaitingTimeDisplay.text = "⏱️ Waiting ${w.formattedTime}" + if (w.isFreePeriod) " (free ${w.freeMinutes} min)" else ""
    b.tvCaptainWaitingFeeDisplay.text = "Waiting fee ₹${w.customerWaitingCharge.toInt()}"
    // The rupee values are truncated. With 5 chargeable minutes at a rate of 2.0, this shows "5
    // min × ₹2".
    b.tvCaptainWaitingFormulaBreakdown.text = "${w.chargeableMinutes} min × ₹${adminConfig.customerWaitingRatePerMinute.toInt()} " +
        "(you ₹${w.riderWaitingEarning.toInt()} • platform ₹${w.companyWaitingCommission.toInt()})"
    b.tvCaptainCancellationWarningAlert.text = "⚠️ ${adminConfig.cancellationWarningThresholdMinutes} min waited: you may cancel without penalty"
    // The warning text is always refreshed but shown only once the threshold has been reached.
    b.tvCaptainCancellationWarningAlert.visibility = if (w.isWarningThresholdReached) View.VISIBLE else View.GONE
}
