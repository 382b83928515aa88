/*
 * Advances the rider map by one step of the captain's approach to pickup. It moves the marker,
 * resets its bike icon and redraws the captain-to-pickup line from the new position. It then shows
 * either the ETA text or, once the step counter reaches the total, the arrival text with the ride
 * OTP, plus an alert and a toast.
 */
package com.elvozo.pro

import android.widget.Toast
import com.elvozo.pro.utils.AlertType
import java.util.Locale
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

fun MainActivity.updateCaptainTrackingStep(
    marker: Marker,
    currentPos: GeoPoint,
    pickup: GeoPoint,
    i: Int,
    steps: Int,
    remainingDistKm: Double,
    captainName: String,
    remainingMins: Int,
    map: MapView
) {
    marker.position = currentPos
    marker.icon = createCaptainBikeIconDrawable()
    riderCaptainToPickupPolyline?.setPoints(listOf(currentPos, pickup))
    // Any i at or above steps counts as arrival, so with steps = 10 the calls for i = 0..9 show
    // the ETA and i = 10 triggers the alert.
    if (i < steps) {
        // Locale.US keeps a dot as the decimal mark, so 2.345 prints as "2.3 km away" on every
        // device.
        val etaStr = String.format(Locale.US, "%.1f km away", remainingDistKm)
        riderBinding?.tvDriverComingEta?.text = "⏱️ $captainName arriving in $remainingMins min ($etaStr)"
        riderBinding?.tvActiveRideStatus?.text = "Captain $captainName is On The Way 🏍️"
    } else {
        riderBinding?.tvDriverComingEta?.text = "🏁 Captain $captainName has ARRIVED! Share OTP: $currentRideOtp"
        riderBinding?.tvActiveRideStatus?.text = "Captain Arrived! Board & Share OTP 🪖"
        soundVibrationManager.triggerAlert(
            AlertType.BOOKING_ACCEPTED,
            title = "🏁 Captain Arrived!",
            message = "$captainName is at pickup location. Share OTP: $currentRideOtp",
            isSoundEnabled = adminConfig.notificationSoundEnabled,
            isVibEnabled = adminConfig.notificationVibrationEnabled
        )
        Toast.makeText(this, "🏁 $captainName has arrived! Share OTP: $currentRideOtp", Toast.LENGTH_LONG).show()
    }
    // The overlays changed without a layout pass, so the map is asked to redraw.
    map.invalidate()
}
