package com.elvozo.pro

import com.elvozo.pro.models.NearbyCaptain
import org.json.JSONObject
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Polyline

// Pending work of issue 6 (rider booking): each function moves to its own feature file when written.
fun MainActivity.setupRiderScreen() { TODO("issue 6: every control on fragment_rider, location updates") }
fun MainActivity.updateCaptainMapSelfLocation() { TODO("issue 6") }
fun MainActivity.reverseGeocodeLiveLocation(point: GeoPoint) { TODO("issue 6") }
fun MainActivity.updateMapMarkers() { TODO("issue 6") }
fun MainActivity.calculateRoadRouteAndFares() { TODO("issue 6") }
fun MainActivity.discoverNearbyCaptains() { TODO("issue 6") }
fun MainActivity.showNearbyCaptains(list: List<NearbyCaptain>) { TODO("issue 6") }
fun MainActivity.showPickupPoint(point: GeoPoint) { TODO("issue 6") }
fun MainActivity.renderNearbyCaptainsOnMap(list: List<NearbyCaptain>) { TODO("issue 6") }
fun MainActivity.renderNearbyCaptainsInCarousel(list: List<NearbyCaptain>) { TODO("issue 6") }
fun MainActivity.showBookSpecificCaptainDialog(captain: NearbyCaptain) { TODO("issue 6") }
fun MainActivity.executeRealBikeBooking(captainId: String) { TODO("issue 6") }
fun MainActivity.setRiderUiStage(stage: Int) { TODO("issue 6") }
fun MainActivity.animatePolylineDraw(map: MapView, polyline: Polyline, points: List<GeoPoint>, fitCamera: Boolean) { TODO("issue 6") }
fun MainActivity.render3DRouteOnMap(map: MapView, points: List<GeoPoint>, fitCamera: Boolean) { TODO("issue 6") }
fun MainActivity.showLiveBidsSheet() { TODO("issue 6: sheet_driver_bids") }
fun MainActivity.onSocketFareNegotiated(json: JSONObject) { TODO("issue 6") }
fun MainActivity.onSocketFareLocked(json: JSONObject) { TODO("issue 6") }
