package com.elvozo.pro

import com.elvozo.pro.models.NearbyCaptain
import org.json.JSONObject
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polyline

// Pending work of issue 6 (rider booking): each function moves to its own feature file when written.
fun MainActivity.setupRiderScreen() { /* pending: issue 6: every control on fragment_rider, location updates */ }
fun MainActivity.updateCaptainMapSelfLocation() { /* pending: issue 6 */ }
fun MainActivity.reverseGeocodeLiveLocation(point: GeoPoint) { /* pending: issue 6 */ }
fun MainActivity.updateMapMarkers() { /* pending: issue 6 */ }
fun MainActivity.calculateRoadRouteAndFares() { /* pending: issue 6 */ }
fun MainActivity.discoverNearbyCaptains() { /* pending: issue 6 */ }
fun MainActivity.showNearbyCaptains(list: List<NearbyCaptain>) { /* pending: issue 6 */ }
fun MainActivity.showPickupPoint(point: GeoPoint) { /* pending: issue 6 */ }
fun MainActivity.renderNearbyCaptainsOnMap(list: List<NearbyCaptain>) { /* pending: issue 6 */ }
fun MainActivity.renderNearbyCaptainsInCarousel(list: List<NearbyCaptain>) { /* pending: issue 6 */ }
fun MainActivity.showBookSpecificCaptainDialog(captain: NearbyCaptain) { /* pending: issue 6 */ }
fun MainActivity.executeRealBikeBooking(captainId: String) { /* pending: issue 6 */ }
fun MainActivity.setRiderUiStage(stage: Int) { /* pending: issue 6 */ }
fun MainActivity.animatePolylineDraw(map: MapView, polyline: Polyline, points: List<GeoPoint>, fitCamera: Boolean) { /* pending: issue 6 */ }
fun MainActivity.render3DRouteOnMap(map: MapView, points: List<GeoPoint>, fitCamera: Boolean) { /* pending: issue 6 */ }
fun MainActivity.showLiveBidsSheet() { /* pending: issue 6: sheet_driver_bids */ }
fun MainActivity.onSocketFareNegotiated(json: JSONObject) { /* pending: issue 6 */ }
fun MainActivity.onSocketFareLocked(json: JSONObject) { /* pending: issue 6 */ }
