/*
 * Fetches two driving routes, captain to pickup and pickup to drop, stores their distances and
 * minutes in shared fields, and shows them on the incoming-ride card and the marker snippets. It
 * then draws both routes and zooms the captain map to cover them. The approach line is replaced on
 * each call, so only one stays on the map.
 */
package com.elvozo.pro

import android.graphics.Color
import com.elvozo.pro.routing.OsrmRoutingHelper
import kotlin.math.max
import org.osmdroid.util.BoundingBox
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polyline

suspend fun MainActivity.renderIncomingRideRoutes(
        captainPos: GeoPoint,
        pickupPoint: GeoPoint,
        dropPoint: GeoPoint,
        captainMap: MapView
    ) {
        val pickupRoute = OsrmRoutingHelper.getDrivingRoute(captainPos, pickupPoint)
        val tripRoute = OsrmRoutingHelper.getDrivingRoute(pickupPoint, dropPoint)

        currentRoadPickupKm = pickupRoute.distanceKm
        // toInt drops any fraction, so 7.9 minutes shows as 7.
        currentRoadPickupMins = pickupRoute.durationMinutes.toInt()
        currentRoadTripKm = tripRoute.distanceKm
        currentRoadTripMins = tripRoute.durationMinutes.toInt()

        driverBinding?.let { b ->
            b.tvIncomingPickupMetrics.text = "$currentRoadPickupKm km • $currentRoadPickupMins min"
            b.tvIncomingDropMetrics.text = "$currentRoadTripKm km • $currentRoadTripMins min"
        }
        
        captainPickupMarker?.snippet = "Pickup • $currentRoadPickupKm km away ($currentRoadPickupMins min)"
        captainDropMarker?.snippet = "Drop • Trip $currentRoadTripKm km ($currentRoadTripMins min)"

        // Removing the previous approach line first keeps repeated alerts from stacking lines on
        // the map.
        captainToPickupPolyline?.let { captainMap.overlays.remove(it) }
        captainToPickupPolyline = Polyline(captainMap).apply {
            outlinePaint.color = Color.parseColor("#10B981") // emerald deadhead line
            outlinePaint.strokeWidth = 10f
        }
        captainMap.overlays.add(captainToPickupPolyline)

        // Animate the deadhead approach line
        animatePolylineDraw(captainMap, captainToPickupPolyline!!, pickupRoute.points, true)
        
        // Render the trip route from pickup to drop
        render3DRouteOnMap(captainMap, tripRoute.points, true)

        // Fit the camera around both routes
        val allPoints = mutableListOf<GeoPoint>()
        allPoints.addAll(pickupRoute.points)
        allPoints.addAll(tripRoute.points)
        // Guards the first-point reads below for the case where both routes come back without
        // points.
        if (allPoints.isNotEmpty()) {
            var minLat = allPoints[0].latitude
            var maxLat = allPoints[0].latitude
            var minLng = allPoints[0].longitude
            var maxLng = allPoints[0].longitude
            for (p in allPoints) {
                if (p.latitude < minLat) minLat = p.latitude
                if (p.latitude > maxLat) maxLat = p.latitude
                if (p.longitude < minLng) minLng = p.longitude
                if (p.longitude > maxLng) maxLng = p.longitude
            }
            // Padding is 20% of the span to the north, east and west and 35% to the south, with
            // minimums of 0.005 and 0.01 degrees; a 0.1-degree latitude span gets 0.02 above and
            // 0.035 below.
            val boundingBox = BoundingBox(
                maxLat + (max((maxLat - minLat) * 0.2, 0.005)),
                maxLng + (max((maxLng - minLng) * 0.2, 0.005)),
                minLat - (max((maxLat - minLat) * 0.35, 0.01)), // extend south buffer
                minLng - (max((maxLng - minLng) * 0.2, 0.005))
            )
            // The 120 is a pixel border kept around the box while the zoom animates.
            captainMap.zoomToBoundingBox(boundingBox, true, 120)
        }
        captainMap.invalidate()
    }
