/*
 * Geocodes typed pickup text, biased toward live GPS when that is known and otherwise toward
 * currentGeoPoint. A match becomes the pickup and is marked manual before markers, route and fares
 * refresh; no match only shows a toast.
 */
package com.elvozo.pro

import android.view.View
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.elvozo.pro.utils.OpenStreetMapGeocodingHelper
import kotlinx.coroutines.launch

fun MainActivity.performPickupSearch(clean: String) {
    lifecycleScope.launch {
        val result = OpenStreetMapGeocodingHelper.searchLocation(clean, liveGpsPoint ?: currentGeoPoint)
            ?: return@launch Toast.makeText(this@performPickupSearch, "Place not found: $clean", Toast.LENGTH_SHORT).show()
        pickupGeoPoint = result
        // Updating currentGeoPoint as well means later drop-off searches are biased toward this
        // pickup.
        currentGeoPoint = result
        isPickupManual = true
        updateMapMarkers()
        calculateRoadRouteAndFares()
        riderBinding?.apply {
            etPickupAddress.setText(clean)
            tvPickupModeStatusBadge.text = "Pin locked ✓"
            btnClearPickup.visibility = View.VISIBLE
            osmRiderMap.controller.animateTo(result)
        }
        Toast.makeText(this@performPickupSearch, "Pickup locked on map: $clean", Toast.LENGTH_SHORT).show()
    }
}
