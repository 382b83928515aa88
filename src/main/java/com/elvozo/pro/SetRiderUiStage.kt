/*
 * Switches the rider screen between its four stages by showing and hiding cards, and refreshes the
 * labels of stages 1 and 2.
 */
package com.elvozo.pro

import android.view.View

private fun shown(on: Boolean) = if (on) View.VISIBLE else View.GONE

/** 0 address search, 1 vehicles and fares, 2 waiting for a captain, 3 active trip. */
fun MainActivity.setRiderUiStage(stage: Int) {
    // Stored even when the binding is null.
    riderUiStage = stage
    val b = riderBinding ?: return
    b.cardAddressSearch.visibility = shown(stage == 0)
    // Nearby captains stay visible in stages 0 and 1; the trip sheet shows from stage 2 on.
    b.layoutNearbyCaptainsSection.visibility = shown(stage <= 1)
    b.cardRiderBooking.visibility = shown(stage == 1)
    b.cardActiveTripSheet.visibility = shown(stage >= 2)
    b.layoutCaptainAssignedInfo.visibility = shown(stage == 3)
    when (stage) {
        1 -> {
            b.tvCompactPickup.text = "Pickup: ${b.etPickupAddress.text}"
            b.tvCompactDrop.text = "Drop: ${b.etDropoffAddress.text}"
        }
        2 -> {
            b.tvActiveRideStatus.text = "Finding your captain…"
            b.layoutRiderCounterOfferBanner.visibility = View.GONE
        }
    }
}
