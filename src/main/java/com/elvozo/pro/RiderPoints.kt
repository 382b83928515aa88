package com.elvozo.pro

import android.view.View
import android.widget.Toast
import org.osmdroid.util.GeoPoint

/** A pickup chosen by hand: GPS no longer moves it. */
fun MainActivity.setPickupPoint(point: GeoPoint, address: String) {
    pickupGeoPoint = point
    currentGeoPoint = point
    isPickupManual = true
    updatePickupAddressUi(address)
    updateMapMarkers()
    calculateRoadRouteAndFares()
}

/** Pickup follows GPS again (the last fix, or the map's default centre before the first one). */
fun MainActivity.useLivePickup() {
    isPickupManual = false
    val point = liveGpsPoint ?: currentGeoPoint
    pickupGeoPoint = point
    currentGeoPoint = point
    riderBinding?.etPickupAddress?.setText("Current Location (GPS Live)")
    reverseGeocodeLiveLocation(point)
    updateMapMarkers()
    calculateRoadRouteAndFares()
}

/** Sets the drop, then the route and fares, and moves on to the vehicles. */
fun MainActivity.setDropPoint(point: GeoPoint, address: String) {
    dropoffGeoPoint = point
    applyDropAddress(address)
    updateMapMarkers()
    calculateRoadRouteAndFares()
    riderBinding?.osmRiderMap?.controller?.animateTo(point)
    setRiderUiStage(1)
}

fun MainActivity.clearDropPoint() {
    dropoffGeoPoint = null
    riderBinding?.let { b ->
        riderRoutePolylines.forEach { b.osmRiderMap.overlays.remove(it) }
        riderRoutePolylines.clear()
        b.etDropoffAddress.setText("")
        b.btnClearDropoff.visibility = View.GONE
        b.tvDropModeStatusBadge.text = "Drop: search"
    }
    updateMapMarkers()
    setRiderUiStage(0)
}

fun MainActivity.swapPickupAndDrop() {
    val b = riderBinding ?: return
    val drop = dropoffGeoPoint
    if (drop == null) {
        Toast.makeText(this, "Choose a drop first", Toast.LENGTH_SHORT).show()
        return
    }
    val pickup = pickupGeoPoint ?: currentGeoPoint
    val pickupText = b.etPickupAddress.text.toString()
    val dropText = b.etDropoffAddress.text.toString()
    dropoffGeoPoint = pickup
    applyDropAddress(pickupText)
    setPickupPoint(drop, dropText)
}
