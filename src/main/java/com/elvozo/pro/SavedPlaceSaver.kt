package com.elvozo.pro

import android.view.View
import android.widget.Toast
import androidx.preference.PreferenceManager
import com.elvozo.pro.utils.OpenStreetMapGeocodingHelper

/**
 * Geocodes the typed text, stores it under the caller's keys, then makes that point the dropoff;
 * a place that isn't found is neither stored nor set.
 */
internal suspend fun MainActivity.saveSavedPlace(
    entered: String,
    keyAddr: String,
    keyLat: String,
    keyLng: String,
    type: String,
) {
    // 🔥 Geocode address from typed text
    val pt = OpenStreetMapGeocodingHelper.searchLocation(entered, currentGeoPoint)
        ?: return Toast.makeText(this, "Place not found: $entered", Toast.LENGTH_SHORT).show()
    
    // Coordinates are stored as Float, keeping about seven significant digits.
    val prefs = PreferenceManager.getDefaultSharedPreferences(this)
    prefs.edit()
        .putString(keyAddr, entered)
        .putFloat(keyLat, pt.latitude.toFloat())
        .putFloat(keyLng, pt.longitude.toFloat())
        .apply()
    
    // The dropoff is set before markers and route are recalculated, so both use it.
    dropoffGeoPoint = pt
    riderBinding?.etDropoffAddress?.setText(entered)
    riderBinding?.btnClearDropoff?.visibility = View.VISIBLE
    updateMapMarkers()
    calculateRoadRouteAndFares()
    riderBinding?.osmRiderMap?.controller?.animateTo(pt)
    
    setRiderUiStage(1)
    Toast.makeText(this, "✅ $type saved: $entered. Tap Next →", Toast.LENGTH_SHORT).show()
}
