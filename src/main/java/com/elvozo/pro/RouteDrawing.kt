package com.elvozo.pro

import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polyline

private fun fitCameraTo(map: MapView, points: List<GeoPoint>) {
    if (points.size > 1) map.zoomToBoundingBox(BoundingBox.fromGeoPoints(points).increaseByScale(1.4f), true, 80)
}

/** Grows [polyline] along [points] (animatePolylineDrawJob), optionally framing them. */
fun MainActivity.animatePolylineDraw(map: MapView, polyline: Polyline, points: List<GeoPoint>, fitCamera: Boolean) {
    lifecycleScope.launch { animatePolylineDrawJob(points, polyline, map, null) }
    if (fitCamera) fitCameraTo(map, points)
}

/**
 * The route as three stacked lines (shadow, border, core) drawn in chunks; it replaces the route
 * this function drew before on the same map.
 */
fun MainActivity.render3DRouteOnMap(map: MapView, points: List<GeoPoint>, fitCamera: Boolean) {
    val old = riderRoutePolylines.filter { it in map.overlays }
    map.overlays.removeAll(old)
    riderRoutePolylines.removeAll(old)
    val (shadow, border, core) = listOf(Color.argb(60, 0, 0, 0) to 22f, Color.parseColor("#065F46") to 16f, Color.parseColor("#10B981") to 10f)
        .map { (color, width) ->
            Polyline(map).apply {
                outlinePaint.color = color
                outlinePaint.strokeWidth = width
            }
        }
    // Under the markers, the shadow lowest.
    listOf(shadow, border, core).forEachIndexed { i, line -> map.overlays.add(i, line) }
    riderRoutePolylines.addAll(listOf(shadow, border, core))
    if (points.isNotEmpty()) lifecycleScope.launch { drawRouteInChunks(points, shadow, border, core, map) }
    if (fitCamera) fitCameraTo(map, points)
}
