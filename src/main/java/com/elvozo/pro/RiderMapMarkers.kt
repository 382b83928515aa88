package com.elvozo.pro

import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker

/** Moves [marker] to [point], creating it on [map] the first time. */
internal fun placeMapMarker(map: MapView, marker: Marker?, point: GeoPoint, title: String): Marker {
    val m = marker ?: Marker(map).also {
        it.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_BOTTOM)
        map.overlays.add(it)
    }
    m.position = point
    m.title = title
    map.invalidate()
    return m
}

fun MainActivity.updateMapMarkers() {
    val map = riderBinding?.osmRiderMap ?: return
    pickupMarker = placeMapMarker(map, pickupMarker, pickupGeoPoint ?: currentGeoPoint, "Pickup")
    val drop = dropoffGeoPoint
    if (drop != null) {
        dropoffMarker = placeMapMarker(map, dropoffMarker, drop, "Drop")
    } else {
        dropoffMarker?.let { map.overlays.remove(it) }
        dropoffMarker = null
        map.invalidate()
    }
}

/** The live GPS point as the "you are here" marker, on the rider map and on the captain map. */
fun MainActivity.updateCaptainMapSelfLocation() {
    val point = liveGpsPoint ?: return
    riderBinding?.let { selfLocationMarker = placeMapMarker(it.osmRiderMap, selfLocationMarker, point, "You are here") }
    driverBinding?.let { captainSelfMarker = placeMapMarker(it.osmCaptainMap, captainSelfMarker, point, "You are here") }
}
