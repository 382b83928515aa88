package com.elvozo.pro

import com.elvozo.pro.models.NearbyCaptain
import org.osmdroid.util.GeoPoint

/**
 * Online captains (as DriverLocationService writes them to `captains`) within the admin radius of
 * the pickup; when there are none, or Firestore fails, the server is asked instead.
 */
fun MainActivity.discoverNearbyCaptains() {
    val pickup = pickupGeoPoint ?: currentGeoPoint
    val radius = adminConfig.nearbySearchRadiusKm
    firestore.collection("captains").whereEqualTo("isOnline", true).get()
        .addOnSuccessListener { snap ->
            val found = snap.documents.mapNotNull { d ->
                val lat = d.getDouble("latitude") ?: return@mapNotNull null
                val lng = d.getDouble("longitude") ?: return@mapNotNull null
                // GeoPoint.distanceToAsDouble is the haversine distance in metres.
                val km = GeoPoint(lat, lng).distanceToAsDouble(pickup) / 1000.0
                if (km > radius) return@mapNotNull null
                NearbyCaptain(
                    captainId = d.getString("captainId") ?: d.id,
                    name = d.getString("name") ?: "Captain Partner",
                    phone = d.getString("phone") ?: "",
                    rating = d.getString("rating") ?: "⭐ 4.9",
                    vehiclePlate = d.getString("vehiclePlate") ?: "Verified Plate",
                    vehicleModel = d.getString("vehicleModel") ?: "Motorcycle",
                    latitude = lat, longitude = lng, distanceKm = km
                )
            }.toMutableList()
            if (found.isEmpty()) fetchNearbyCaptainsFallbackRest(pickup, radius) else renderSortedNearbyCaptains(this, found)
        }
        .addOnFailureListener { fetchNearbyCaptainsFallbackRest(pickup, radius) }
}

/** The server fallback's list. */
fun MainActivity.showNearbyCaptains(list: List<NearbyCaptain>) = renderSortedNearbyCaptains(this, list.toMutableList())

/** The server fallback failed: no captains, only the pickup on the map. */
fun MainActivity.showPickupPoint(point: GeoPoint) {
    renderNearbyCaptainsOnMap(emptyList())
    renderNearbyCaptainsInCarousel(emptyList())
    riderBinding?.osmRiderMap?.controller?.animateTo(point)
}
