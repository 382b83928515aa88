/*
 * Redraws the captain's screen for an active trip: the incoming-alert and idle cards are hidden,
 * and the trip card is filled from MainActivity's shared captain fields. Every label is chosen
 * from currentCaptainRideStage, so a caller sets that stage first and then calls this, as
 * startTripWithVerifiedOtp does.
 */
package com.elvozo.pro

import android.view.View

/** Draws the active trip card for currentCaptainRideStage (ACCEPTED, ARRIVED or STARTED). */
fun MainActivity.showCaptainTripCard() {
    val b = driverBinding ?: return
    b.cardIncomingTripAlert.visibility = View.GONE
    b.cardIdleCaptainStatus.visibility = View.GONE
    b.cardActiveTripCaptain.visibility = View.VISIBLE
    b.tvTripPassengerName.text = "$currentPassengerName • $currentPassengerRating"
    b.tvActiveTripPassengerAvatar.text = currentPassengerAvatar
    val started = currentCaptainRideStage == "STARTED"
    // Any stage other than ARRIVED or STARTED, ACCEPTED included, falls to the head-to-pickup
    // texts.
    b.tvTripStageStatus.text = when (currentCaptainRideStage) {
        "ARRIVED" -> "Stage: Waiting at Pickup • ask for the OTP"
        "STARTED" -> "Stage: Trip Started • drop the passenger"
        else -> "Stage: Head to Pickup"
    }
    b.btnTripMainAction.text = when (currentCaptainRideStage) {
        "ARRIVED" -> "Start Trip (Enter OTP) ▶"
        "STARTED" -> "Complete Trip ✓"
        else -> "Arrived at Pickup ✓"
    }
    b.layoutCaptainWaitingEngineBox.visibility = if (currentCaptainRideStage == "ARRIVED") View.VISIBLE else View.GONE
    // The cancellation warning is only hidden here, never shown, so outside ARRIVED it is always
    // cleared.
    if (currentCaptainRideStage != "ARRIVED") b.tvCaptainCancellationWarningAlert.visibility = View.GONE
    // Navigation is offered only once the trip is STARTED, and the target then switches to the
    // drop.
    b.btnNavigateGps.visibility = if (started) View.VISIBLE else View.GONE
    b.tvActiveTripLiveIcon.text = if (started) "🏁" else "📍"
    b.tvActiveTripTargetLocation.text = if (started) "Drop: $currentCaptainDropAddr" else "Pickup: $currentCaptainPickupAddr"
    b.tvActiveTripDistanceEta.text = if (started) "$currentRoadTripKm km • $currentRoadTripMins min trip"
        else "$currentRoadPickupKm km • $currentRoadPickupMins min to pickup"
}
