package com.elvozo.pro

import android.graphics.Color
import androidx.lifecycle.lifecycleScope
import com.elvozo.pro.routing.OsrmRoutingHelper
import java.util.Locale
import kotlin.math.roundToLong
import kotlinx.coroutines.launch

internal class VehicleFare(val label: String, val base: Double, val perKm: Double)

/** The fare rule, in one place: a base fare plus a rate per road km, by vehicle (₹). */
internal val RIDER_VEHICLE_FARES = linkedMapOf(
    "STANDARD_BIKE" to VehicleFare("Bike", 20.0, 6.0),
    "PRIORITY_BIKE" to VehicleFare("Priority bike", 30.0, 8.0),
    "AUTO_CAB" to VehicleFare("Auto", 35.0, 12.0),
    "PARCEL_MOTO" to VehicleFare("Parcel", 25.0, 7.0),
)

internal fun vehicleFare(vehicle: String) = RIDER_VEHICLE_FARES[vehicle] ?: RIDER_VEHICLE_FARES.getValue("STANDARD_BIKE")

/** Whole rupees for [vehicle] over the current road distance. */
internal fun MainActivity.fareFor(vehicle: String): Double =
    vehicleFare(vehicle).let { (it.base + it.perKm * roadDistanceKm).roundToLong().toDouble() }

/** Road route pickup → drop (a straight line when the router is unreachable), drawn, with the four fares. */
fun MainActivity.calculateRoadRouteAndFares() {
    val pickup = pickupGeoPoint ?: currentGeoPoint
    val drop = dropoffGeoPoint ?: return
    lifecycleScope.launch {
        val route = OsrmRoutingHelper.getDrivingRoute(pickup, drop)
        roadDistanceKm = route.distanceKm
        roadDurationMins = route.durationMinutes.toInt()
        val b = riderBinding ?: return@launch
        render3DRouteOnMap(b.osmRiderMap, route.points, true)
        b.tvOsrmDistanceEta.text = String.format(Locale.US, "%.1f km • %d min", roadDistanceKm, roadDurationMins)
        listOf(b.tvFareStandardBike, b.tvFarePriorityBike, b.tvFareAutoCab, b.tvFareParcelMoto)
            .zip(RIDER_VEHICLE_FARES.keys).forEach { (tv, v) -> tv.text = "${vehicleFare(v).label} • ₹${fareFor(v).toInt()}" }
        // The offer (negotiated, couponed or locked) stays until the fare itself changes, and once a
        // ride is requested the route no longer touches it.
        if (riderUiStage < 2 && fareFor(selectedVehicle) != currentRideFare) selectVehicle(selectedVehicle)
    }
}

/** The chosen vehicle's fare becomes the ride fare and the starting offer. */
fun MainActivity.selectVehicle(vehicle: String) {
    selectedVehicle = vehicle
    currentRideFare = fareFor(vehicle)
    customerNegotiatedOffer = currentRideFare
    riderBinding?.let { b ->
        listOf(b.btnSelectStandardBike, b.btnSelectPriorityBike, b.btnSelectAutoCab, b.btnSelectParcelMoto)
            .zip(RIDER_VEHICLE_FARES.keys).forEach { (row, v) ->
                row.isSelected = v == vehicle
                row.setBackgroundColor(if (v == vehicle) getColor(R.color.brand_emerald_subtle) else Color.TRANSPARENT)
            }
    }
    showNegotiatedOffer()
}
