/*
 * Animates a polyline by revealing the target points in about twenty batches. Each batch sets a
 * fresh copy of the growing list, redraws the map and waits 25 ms, then the optional callback
 * runs.
 */
package com.elvozo.pro

import kotlinx.coroutines.delay
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView

suspend fun animatePolylineDrawJob(
    targetPoints: List<GeoPoint>,
    polyline: org.osmdroid.views.overlay.Polyline,
    map: MapView,
    onComplete: (() -> Unit)?
) {
    val totalPoints = targetPoints.size
    val stepSize = 20 // draw in 20 fast chunks
    // With 100 points chunkSize is 5, so 20 redraws; below 20 points it clamps to 1, so every
    // point gets its own redraw.
    val chunkSize = (totalPoints / stepSize).coerceAtLeast(1)
    val currentPoints = mutableListOf<GeoPoint>()
    currentPoints.add(targetPoints[0])
    polyline.setPoints(currentPoints)

    for (i in 1 until targetPoints.size) {
        currentPoints.add(targetPoints[i])
        if (i % chunkSize == 0 || i == targetPoints.size - 1) {
            polyline.setPoints(ArrayList(currentPoints))
            map.invalidate()
            delay(25)
        }
    }
    onComplete?.invoke()
}
