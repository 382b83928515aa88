/*
 * Reveals a route step by step by giving three stacked polylines ever longer runs of the points,
 * redrawing the map and pausing between steps, then runs the callback.
 */
package com.elvozo.pro

import kotlinx.coroutines.delay
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polyline

suspend fun MainActivity.drawRouteInChunks(
        points: List<GeoPoint>,
        shadow: Polyline,
        border: Polyline,
        core: Polyline,
        map: MapView,
        onComplete: (() -> Unit)? = null
    ) {
        val totalPoints = points.size
        // With 280 points the step is 10, giving 28 redraws; with fewer than 28 points every point
        // triggers a redraw.
        val chunkSize = maxOf(1, totalPoints / 28) // 28 drawing steps
        val currentDrawnPath = mutableListOf<GeoPoint>()
        currentDrawnPath.add(points[0])

        for (i in 1 until totalPoints) {
            currentDrawnPath.add(points[i])
            if (i % chunkSize == 0 || i == totalPoints - 1) {
                val frameCopy = ArrayList(currentDrawnPath)
                shadow.setPoints(frameCopy)
                border.setPoints(frameCopy)
                core.setPoints(frameCopy)
                map.invalidate()
                delay(18)
            }
        }
        onComplete?.invoke()
    }
