/*
 * Geocodes typed drop-off text near currentGeoPoint. On a match it stores the result as
 * dropoffGeoPoint, redraws markers, recomputes the route and fares, centres the map and moves the
 * rider UI to stage 1. When nothing is found, it only shows a toast.
 */
package com.elvozo.pro

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.elvozo.pro.utils.OpenStreetMapGeocodingHelper
import kotlinx.coroutines.launch

fun MainActivity.performDropoffSearch(clean: String) {
    lifecycleScope.launch {
        val result = OpenStreetMapGeocodingHelper.searchLocation(clean, currentGeoPoint)
            ?: return@launch Toast.makeText(this@performDropoffSearch, "Place not found: $clean", Toast.LENGTH_SHORT).show()
        dropoffGeoPoint = result
        updateMapMarkers()
        calculateRoadRouteAndFares()
        riderBinding?.apply {
            osmRiderMap.controller.animateTo(result)
            btnClearDropoff.visibility = View.VISIBLE
            tvDropModeStatusBadge.text = "Pin locked ✓"
        }
        setRiderUiStage(1)
        Toast.makeText(this@performDropoffSearch, "Destination located: $clean. Tap Next →", Toast.LENGTH_SHORT).show()
    }
}
