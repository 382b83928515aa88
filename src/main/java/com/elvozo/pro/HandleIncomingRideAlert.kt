/*
 * Turns one ride request JSON into the captain's current ride state, the incoming card and map
 * markers. It then starts both route drawings and rings the alert. The state fields set here are
 * the ones accept, counter offer and the trip stages read afterwards. With auto-accept on, the
 * ride is handed to runCaptainAutoAccept after the alert.
 */
package com.elvozo.pro

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.elvozo.pro.utils.AlertType
import kotlinx.coroutines.launch
import org.json.JSONObject
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.overlay.Marker

/**
 * Shows a ride request (the rider's Ride JSON: pickup/dropoff {address, latitude, longitude},
 * pricing.totalFare; flat pickupAddress/dropoffAddress/fare are read too) on
 * cardIncomingTripAlert, marks pickup and drop on the map, measures both routes and rings. With
 * auto-accept on, the ride then goes to the auto-accept engine.
 */
fun MainActivity.handleIncomingRideAlert(rideObj: JSONObject) {
    val b = driverBinding ?: return
    // optString gives "" for a missing key, and acceptIncomingRide then returns early on that
    // empty id.
    val rideId = rideObj.optString("rideId")
    val pickup = rideObj.optJSONObject("pickup") ?: JSONObject()
    val drop = rideObj.optJSONObject("dropoff") ?: JSONObject()

    // The state is replaced before any view is touched, so accept and counter offers always refer
    // to this latest request.
    currentCaptainRideId = rideId
    currentPassengerId = rideObj.optString("customerId")
    currentPassengerName = rideObj.optString("customerName").ifEmpty { "Passenger" }
    currentPassengerPhone = rideObj.optString("customerPhone")
    currentPassengerRating = rideObj.optString("customerRating").ifEmpty { "⭐ 5.0" }
    currentPassengerAvatar = currentPassengerName.take(1).uppercase()
    currentCaptainPickupAddr = pickup.optString("address").ifEmpty { rideObj.optString("pickupAddress", "Pickup Location") }
    currentCaptainDropAddr = drop.optString("address").ifEmpty { rideObj.optString("dropoffAddress", "Drop Location") }
    // When pricing exists but lacks totalFare, the fare is 0.0 and the flat fare is ignored. The
    // flat fare is used only when pricing is absent.
    currentIncomingFare = rideObj.optJSONObject("pricing")?.optDouble("totalFare", 0.0) ?: rideObj.optDouble("fare", 0.0)
    currentIncomingRideOtp = rideObj.optString("otp")
    // Missing pickup coordinates fall back to the captain's position, and a missing drop falls
    // back to the pickup.
    val pickupPoint = GeoPoint(pickup.optDouble("latitude", currentGeoPoint.latitude), pickup.optDouble("longitude", currentGeoPoint.longitude))
    val dropPoint = GeoPoint(drop.optDouble("latitude", pickupPoint.latitude), drop.optDouble("longitude", pickupPoint.longitude))
    incomingPickupPoint = pickupPoint
    incomingDropPoint = dropPoint

    b.tvIncomingPassengerName.text = currentPassengerName
    b.tvIncomingPassengerPhone.text = currentPassengerPhone.ifEmpty { "-" }
    b.tvIncomingPassengerRating.text = currentPassengerRating
    b.tvIncomingPassengerAvatar.text = currentPassengerAvatar
    b.tvIncomingFareDisplay.text = "₹${currentIncomingFare.toInt()}"
    b.tvIncomingPickupDrop.text = "🟢 Pickup: $currentCaptainPickupAddr"
    b.tvIncomingDropLocation.text = "🔴 Drop: $currentCaptainDropAddr"
    // The button is re-enabled because a failed earlier accept may have left it disabled.
    b.btnAcceptIncomingRide.isEnabled = true
    b.cardIdleCaptainStatus.visibility = View.GONE
    b.cardIncomingTripAlert.visibility = View.VISIBLE
    b.layoutNegotiationOfferBar.visibility = View.GONE

    val map = b.osmCaptainMap
    // The previous request's markers are removed, so the map holds only one pickup and drop pair.
    captainPickupMarker?.let { map.overlays.remove(it) }
    captainDropMarker?.let { map.overlays.remove(it) }
    captainPickupMarker = Marker(map).apply { position = pickupPoint; title = "Pickup: $currentCaptainPickupAddr" }
    captainDropMarker = Marker(map).apply { position = dropPoint; title = "Drop: $currentCaptainDropAddr" }
    map.overlays.add(captainPickupMarker)
    map.overlays.add(captainDropMarker)
    map.invalidate()
    // Route fetching runs in a coroutine, so the card shows without waiting for it.
    lifecycleScope.launch { renderIncomingRideRoutes(currentGeoPoint, pickupPoint, dropPoint, map) }

    tripAlert(AlertType.INCOMING_RIDE, "🚨 New Ride Request", "$currentPassengerName • ₹${currentIncomingFare.toInt()} • $currentCaptainPickupAddr")

    // The alert has already started, and a successful claim silences it through
    // onCaptainRideClaimed.
    if (isAutoAcceptOn) runCaptainAutoAccept(rideId)
}
