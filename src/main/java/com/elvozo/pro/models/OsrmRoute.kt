/*
 * Holds a routed path as map points with its distance and duration.
 */
package com.elvozo.pro.models

import org.osmdroid.util.GeoPoint

data class OsrmRoute(
    val points: List<GeoPoint>,
    val distanceKm: Double,
    val durationMinutes: Double
)
