package com.elvozo.pro

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.elvozo.pro.utils.AlertType
import com.elvozo.pro.utils.WaitingChargeHelper
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import org.json.JSONObject

/** Ticks the rider's waiting box every second while the captain waits at pickup. */
internal fun MainActivity.startRiderWaitingTimer() {
    waitingTimerJob?.cancel()
    waitingTimerJob = lifecycleScope.launch {
        while (isActive && lastRiderStatus == "ARRIVED") {
            showRiderWaitingCharge(false)
            delay(1000)
        }
    }
}

/** Waiting time and fee from waitingArrivedAt and adminConfig; the warning shows (and alerts once) at the threshold. */
internal fun MainActivity.showRiderWaitingCharge(serverWarning: Boolean) {
    val b = riderBinding ?: return
    val r = WaitingChargeHelper.calculate(waitingArrivedAt, adminConfig)
    b.layoutRiderWaitingEngineBox.visibility = View.VISIBLE
    b.tvRiderWaitingTimeDisplay.text = "Waiting ${r.formattedTime}"
    b.tvRiderWaitingFeeDisplay.text = if (r.isFreePeriod) "Free waiting (${r.freeMinutes} min)"
        else String.format(Locale.US, "Waiting fee ₹%.2f (%d min)", r.customerWaitingCharge, r.chargeableMinutes)
    b.tvRiderWaitingRateNote.text = String.format(Locale.US, "First %d min free, then ₹%.2f/min",
        r.freeMinutes, adminConfig.customerWaitingRatePerMinute)
    if ((serverWarning || r.isWarningThresholdReached) && b.tvRiderCancellationWarningAlert.visibility != View.VISIBLE) {
        b.tvRiderCancellationWarningAlert.visibility = View.VISIBLE
        tripAlert(AlertType.WAITING_WARNING_5MIN, "⚠️ Your captain is waiting",
            "${r.elapsedMinutes} min at pickup: the ride may be cancelled. Please hurry!")
    }
}

/** ride:waiting_update / ride:waiting_warning of the rider's ride, up to the trip's start. */
fun MainActivity.onSocketWaitingUpdate(json: JSONObject, isWarning: Boolean) {
    if (json.optString("rideId") != activeRideId || riderStatusRank(lastRiderStatus) > 2) return
    json.optLong("arrivedAt").takeIf { it > 0 }?.let { waitingArrivedAt = it }
    showRiderWaitingCharge(isWarning)
}
