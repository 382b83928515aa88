/*
 * Slides the captain marker in a straight line from the start point to pickup over seven updates
 * about 2.2 s apart, labelling each with a shrinking distance and ETA. Position math runs on the
 * caller's dispatcher, while marker and map updates switch to the main thread. Cancelling the
 * scope stops the loop.
 */
package com.elvozo.pro

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import kotlin.math.roundToInt

suspend fun CoroutineScope.animateLiveCaptainTracking(
    startLat: Double, startLng: Double, pickup: GeoPoint,
    marker: Marker, activity: MainActivity, captainName: String, map: MapView
) {
    val steps = 6
    val delayPerStep = 2200L
    
    for (i in 0..steps) {
        if (!isActive) break
        
        val fraction = i.toDouble() / steps
        val currentLat = startLat + (pickup.latitude - startLat) * fraction
        val currentLng = startLng + (pickup.longitude - startLng) * fraction
        val currentPos = GeoPoint(currentLat, currentLng)
        
        val distKm = 1.2 * (1.0 - fraction)
        // Example: at i=3 the fraction is 0.5, giving 0.6 km and round(1.5)=2 min; the max keeps
        // the final update at 1 min rather than 0.
        val etaMins = kotlin.math.max(1, ((1.0 - fraction) * 3.0).roundToInt())
        
        withContext(Dispatchers.Main) {
            marker.position = currentPos
            marker.title = "🏍️ LIVE CAPTAIN: $captainName"
            marker.snippet = "🏍️ ${String.format(java.util.Locale.US, "%.1f", distKm)} km away • Arriving in $etaMins min"
            map.invalidate()
        }
        
        // No pause after the final step
        if (i < steps) {
            delay(delayPerStep)
        }
    }
}
