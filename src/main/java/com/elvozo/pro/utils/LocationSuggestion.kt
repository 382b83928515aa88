/*
 * Holds one place suggestion: its display text, its coordinates and an icon string.
 */
package com.elvozo.pro.utils

import org.osmdroid.util.GeoPoint

data class LocationSuggestion(
    val title: String,
    val subtitle: String,
    val geoPoint: GeoPoint,
    val icon: String = "•"
)
