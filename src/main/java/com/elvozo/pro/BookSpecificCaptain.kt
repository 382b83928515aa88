/*
 * Lets a rider book one chosen nearby captain through the normal ride request path.
 */
package com.elvozo.pro

import androidx.appcompat.app.AlertDialog
import com.elvozo.pro.models.NearbyCaptain

/**
 * The fare shown is customerNegotiatedOffer, so any counter offer or coupon already applied
 * appears here.
 */
fun MainActivity.showBookSpecificCaptainDialog(captain: NearbyCaptain) {
    AlertDialog.Builder(this)
        .setTitle("Book ${captain.name}?")
        .setMessage("${captain.vehicleModel} • ${captain.vehiclePlate}\n${captain.rating} • ${String.format(java.util.Locale.US, "%.1f", captain.distanceKm)} km away\nFare: ₹${customerNegotiatedOffer.toInt()}")
        .setPositiveButton("Book this captain") { _, _ -> executeRealBikeBooking(captain.captainId) }
        .setNegativeButton("Close", null)
        .show()
}

/** Requests the ride, addressed to [captainId], through the same path as the request button. */
fun MainActivity.executeRealBikeBooking(captainId: String) = submitRideRequest(captainId)
