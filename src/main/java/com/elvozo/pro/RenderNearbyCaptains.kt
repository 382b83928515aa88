/*
 * Shows the nearby captains in two places: as bike markers on the rider map and as tappable rows
 * under the address card. Tapping either opens the booking dialog for that captain. Only the
 * carousel call stores the list in nearbyCaptains, which the radar and the bid sheet read.
 */
package com.elvozo.pro

import android.widget.TextView
import com.elvozo.pro.models.NearbyCaptain
import java.util.Locale
import org.osmdroid.views.overlay.Marker

/**
 * For example "🏍️ Ravi • Pulsar • WB01 • 1.3 km"; distance is rounded to one decimal.
 */
private fun NearbyCaptain.line() = String.format(Locale.US, "🏍️ %s • %s • %s • %.1f km", name, vehicleModel, vehiclePlate, distanceKm)

fun MainActivity.renderNearbyCaptainsOnMap(list: List<NearbyCaptain>) {
    val map = riderBinding?.osmRiderMap ?: return
    // Markers from the previous render are removed first, so each call leaves exactly one marker
    // per captain in the list.
    map.overlays.removeAll(nearbyCaptainMarkers)
    nearbyCaptainMarkers.clear()
    for (c in list) {
        val m = placeMapMarker(map, null, org.osmdroid.util.GeoPoint(c.latitude, c.longitude), "🏍️ ${c.name}")
        m.snippet = c.line()
        m.icon = createCaptainBikeIconDrawable()
        // Returning true consumes the tap, so the marker's own info window does not open.
        m.setOnMarkerClickListener { _, _ -> showBookSpecificCaptainDialog(c); true }
        nearbyCaptainMarkers.add(m)
    }
    map.invalidate()
}

/** The list under the address card; it is also the list the radar and the bids read. */
fun MainActivity.renderNearbyCaptainsInCarousel(list: List<NearbyCaptain>) {
    // Stored before the binding check, so the radar and bids get the list even when the rider
    // layout does not exist.
    nearbyCaptains = list
    val b = riderBinding ?: return
    b.tvNearbyCaptainsCountBadge.text = list.size.toString()
    b.tvNearbyCaptainsTitle.text = if (list.isEmpty()) "No captains nearby" else "Captains within ${adminConfig.nearbySearchRadiusKm.toInt()} km"
    b.layoutNearbyCaptainsList.removeAllViews()
    for (c in list) {
        b.layoutNearbyCaptainsList.addView(TextView(this).apply {
            text = "${c.line()}\n${c.rating}"
            setPadding(dpToPx(8), dpToPx(8), dpToPx(8), dpToPx(8))
            setOnClickListener { showBookSpecificCaptainDialog(c) }
        })
    }
}

fun MainActivity.openNearbyCaptainsRadar() =
    showNearbyCaptainsDialog(nearbyCaptains.map { it.line() }, adminConfig.nearbySearchRadiusKm, nearbyCaptains)
