/*
 * Routes ride socket events into app state. Rider-side status events go through syncSocketRide,
 * which ignores other rides, records a positive arrivedAt and launches syncServerRide with polled
 * = false. Captain positions move the rider's map marker while the ride is ACCEPTED or STARTED. In
 * captain mode only a cancellation of the current ride is handled: the captain is alerted and
 * reset to idle.
 */
package com.elvozo.pro

import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.elvozo.pro.utils.AlertType
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.osmdroid.util.GeoPoint

private fun MainActivity.syncSocketRide(json: JSONObject, st: String) {
    val rideId = json.optString("rideId")
    if (rideId.isEmpty() || rideId != activeRideId) return
    // optLong gives 0 for a missing key, so only a real positive time replaces waitingArrivedAt.
    json.optLong("arrivedAt").takeIf { it > 0 }?.let { waitingArrivedAt = it }
    lifecycleScope.launch { syncServerRide(this@syncSocketRide, rideId, json, st, polled = false) }
}

fun MainActivity.onSocketRideAccepted(json: JSONObject) = syncSocketRide(json, "ACCEPTED")

fun MainActivity.onSocketCaptainLocation(json: JSONObject) =
    showRiderCaptainAt(json.optString("rideId"), GeoPoint(json.optDouble("lat"), json.optDouble("lng")))

/** A live position replaces the estimated approach: on the way to pickup it also updates the ETA. */
internal fun MainActivity.showRiderCaptainAt(rideId: String, pos: GeoPoint) {
    // Positions are used only for the rider's own ride and only in the ACCEPTED or STARTED states.
    if (rideId != activeRideId || lastRiderStatus !in listOf("ACCEPTED", "STARTED")) return
    val map = riderBinding?.osmRiderMap ?: return
    // optDouble gives NaN for a missing lat or lng, so such payloads are ignored.
    if (pos.latitude.isNaN() || pos.longitude.isNaN()) return
    // Stops the estimated approach so it no longer moves the marker over the live position.
    riderTrackingJob?.cancel()
    val marker = riderCaptainMarkerOn(map)
    if (lastRiderStatus == "ACCEPTED") {
        val pickup = pickupGeoPoint ?: currentGeoPoint
        // Converts metres to km; 2500 m gives 2.5 km, which is also what approachMinutes receives.
        val km = pos.distanceToAsDouble(pickup) / 1000
        updateCaptainTrackingStep(marker, pos, pickup, 0, 1, km, assignedCaptainName, approachMinutes(km), map)
    } else {
        marker.position = pos
        map.invalidate()
    }
}

/** ride:arrived / started / completed of the rider's ride; a cancel is onSocketRideCancelled's. */
fun MainActivity.onSocketRideStatus(status: String, json: JSONObject) {
    // Captains ignore these status events.
    if (currentMode == "CAPTAIN") return
    val st = when (status) {
        "ride:arrived" -> "ARRIVED"
        "ride:started" -> "STARTED"
        "ride:completed" -> "COMPLETED"
        else -> return
    }
    syncSocketRide(json, st)
}

fun MainActivity.onSocketRideCancelled(json: JSONObject) {
    // A rider-side cancel goes through the common sync with status "CANCELLED".
    if (currentMode != "CAPTAIN") return syncSocketRide(json, "CANCELLED")
    // Applies only when the captain holds a ride and the event names that same ride.
    if (json.optString("rideId") != currentCaptainRideId || currentCaptainRideId.isEmpty()) return
    tripAlert(AlertType.CUSTOMER_CANCELLED, "❌ Ride Cancelled", "This ride was cancelled.")
    Toast.makeText(this, "❌ The ride was cancelled", Toast.LENGTH_LONG).show()
    resetCaptainToIdle()
}
