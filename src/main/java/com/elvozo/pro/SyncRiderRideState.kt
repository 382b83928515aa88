/*
 * Keeps the rider's trip sheet in step with ride updates. syncRiderRideState accepts updates only
 * for activeRideId and copies any captain details into the assigned-captain card. It then acts on
 * a status only when its rank from riderStatusRank is higher than that of lastRiderStatus, so a
 * late or repeated report is ignored. ACCEPTED starts the animated approach on the map, ARRIVED
 * parks the marker at pickup and starts the waiting timer, STARTED clears the approach, and
 * COMPLETED or CANCELLED end tracking and clear activeRideId.
 */
package com.elvozo.pro

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.elvozo.pro.utils.AlertType
import kotlin.math.roundToInt
import kotlinx.coroutines.launch
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline

/** How far a ride has got: the listener, the poll and the socket may report out of order, and a ride never goes back. */
internal fun riderStatusRank(st: String) = when (st) {
    "ACCEPTED" -> 1
    "ARRIVED" -> 2
    "STARTED" -> 3
    "COMPLETED", "CANCELLED" -> 4
    else -> 0
}

/** About 2.5 min a km, the pace animateLiveCaptainTracking shows. */
internal fun approachMinutes(km: Double) = maxOf(1, (km * 2.5).roundToInt())

/** The captain's marker and its line to pickup on the rider's map, made the first time. */
internal fun MainActivity.riderCaptainMarkerOn(map: MapView): Marker {
    // The polyline is created and added on the first call even when a marker already exists. It is
    // kept in riderCaptainToPickupPolyline so that STARTED can empty it.
    if (riderCaptainToPickupPolyline == null) {
        riderCaptainToPickupPolyline = Polyline(map).also { map.overlays.add(it) }
    }
    // The marker is cached in riderCaptainMarker, so later calls return the same overlay instead
    // of adding another.
    return riderCaptainMarker ?: Marker(map).also {
        it.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER)
        it.icon = createCaptainBikeIconDrawable()
        map.overlays.add(it)
        riderCaptainMarker = it
    }
}

/**
 * Shows the ride's captain and status on the trip sheet. Each status acts once, and only for the
 * ride being tracked; captain fields fill the assigned-captain card whenever they are known.
 */
fun MainActivity.syncRiderRideState(rideId: String, st: String, cName: String, cPhone: String, cId: String, cPlate: String, cLat: Double, cLng: Double, fare: Double) {
    if (rideId != activeRideId) return
    val b = riderBinding ?: return
    // A zero or negative fare leaves the earlier currentRideFare in place.
    if (fare > 0) currentRideFare = fare
    // A cancelled ride's captain details are not shown, even when they arrive with it.
    if (cName.isNotEmpty() && st != "CANCELLED") {
        assignedCaptainName = cName
        if (cId.isNotEmpty()) assignedCaptainId = cId
        if (cPhone.isNotEmpty()) assignedCaptainPhone = cPhone
        b.layoutCaptainAssignedInfo.visibility = View.VISIBLE
        b.tvCaptainName.text = cName
        b.tvAssignedCaptainAvatar.text = cName.take(1).uppercase()
        if (cPlate.isNotEmpty()) b.tvCaptainBikePlate.text = cPlate
    }
    val previous = lastRiderStatus
    // Equal ranks also return, so COMPLETED after CANCELLED (both rank 4) is dropped. An unknown
    // status has rank 0 and is never acted on.
    if (riderStatusRank(st) <= riderStatusRank(previous)) return
    lastRiderStatus = st
    // Going from no status straight to ACCEPTED, ARRIVED or STARTED moves the UI to stage 3 once;
    // a ride first seen as COMPLETED or CANCELLED skips this.
    if (riderStatusRank(previous) == 0 && riderStatusRank(st) < 4) setRiderUiStage(3)
    // The captain's rating is fetched on each accepted status change before the end, and it is
    // shown only if the document has a rating field.
    if (assignedCaptainId.isNotEmpty() && riderStatusRank(st) < 4) {
        firestore.collection("captains").document(assignedCaptainId).get().addOnSuccessListener { d ->
            d.get("rating")?.let { b.tvCaptainRatingDisplay.text = it.toString() }
        }
    }
    val map = b.osmRiderMap
    // Falls back to currentGeoPoint when no pickup has been chosen.
    val pickup = pickupGeoPoint ?: currentGeoPoint
    val name = assignedCaptainName.ifEmpty { "Your captain" }
    when (st) {
        "ACCEPTED" -> {
            b.tvRideOtpDisplay.text = currentRideOtp
            tripAlert(AlertType.BOOKING_ACCEPTED, "🏍️ Captain Assigned", "$name is on the way. Share OTP $currentRideOtp at pickup.")
            // Without a reported position the approach starts about 1.2 km off, as the animation assumes.
            val start = if (cLat != 0.0 && cLng != 0.0) GeoPoint(cLat, cLng) else GeoPoint(pickup.latitude + 0.0076, pickup.longitude + 0.0076)
            val marker = riderCaptainMarkerOn(map)
            // Example: a start 1.2 km from pickup gives km 1.2, and approachMinutes turns 1.2 ×
            // 2.5 = 3.0 into 3 minutes.
            val km = start.distanceToAsDouble(pickup) / 1000
            // Draws step 0 of 6 at once, before the animation coroutine begins.
            updateCaptainTrackingStep(marker, start, pickup, 0, 6, km, name, approachMinutes(km), map)
            // Any earlier animation is cancelled, so only one coroutine moves the marker.
            riderTrackingJob?.cancel()
            riderTrackingJob = lifecycleScope.launch {
                animateLiveCaptainTracking(start.latitude, start.longitude, pickup, marker, this@syncRiderRideState, name, map)
            }
        }
        "ARRIVED" -> {
            riderTrackingJob?.cancel()
            updateCaptainTrackingStep(riderCaptainMarkerOn(map), pickup, pickup, 6, 6, 0.0, name, 0, map)
            // An arrival time that is already set is kept, so the waiting timer counts from the
            // first arrival.
            if (waitingArrivedAt <= 0L) waitingArrivedAt = System.currentTimeMillis()
            startRiderWaitingTimer()
        }
        "STARTED" -> {
            riderTrackingJob?.cancel()
            waitingTimerJob?.cancel()
            b.layoutRiderWaitingEngineBox.visibility = View.GONE
            b.tvRiderCancellationWarningAlert.visibility = View.GONE
            riderCaptainToPickupPolyline?.setPoints(emptyList())
            b.tvActiveRideStatus.text = "Trip Started 🏍️ Enjoy your ride!"
            b.tvDriverComingEta.text = "Heading to your drop with $name"
            tripAlert(AlertType.RIDE_STARTED, "🏍️ Trip Started", "OTP verified. Enjoy your ride with $name!")
        }
        "COMPLETED" -> {
            stopRiderTripTracking()
            // Clearing activeRideId makes the check at the top drop any later update for this
            // ride.
            activeRideId = null
            b.tvActiveRideStatus.text = "Trip Completed ✓ Pay ₹${currentRideFare.toInt()}"
            b.tvDriverComingEta.text = "Thanks for riding with ElvoZo!"
            tripAlert(AlertType.RIDE_COMPLETED, "✅ Trip Completed", "Please pay ₹${currentRideFare.toInt()} to $name.")
            // Dismissing the rating dialog returns the rider to stage 0.
            showTripRatingDialog(rideId, assignedCaptainId, name)
        }
        "CANCELLED" -> {
            stopRiderTripTracking()
            activeRideId = null
            b.tvActiveRideStatus.text = "Ride Cancelled ✕"
            b.layoutCaptainAssignedInfo.visibility = View.GONE
            tripAlert(AlertType.RIDER_CANCELLED, "❌ Ride Cancelled", "Your ride was cancelled. Please book again.")
            Toast.makeText(this, "❌ Your ride was cancelled", Toast.LENGTH_LONG).show()
            setRiderUiStage(0)
        }
    }
}
