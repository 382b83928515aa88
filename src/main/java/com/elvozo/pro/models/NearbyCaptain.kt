/*
 * Describes a captain near a point, with coordinates, distance in kilometres and availability.
 */
package com.elvozo.pro.models

/**
 * Only identity, coordinates and distanceKm are required; rating is kept as ready-made display
 * text.
 */
data class NearbyCaptain(
    val captainId: String,
    val name: String,
    val phone: String,
    val rating: String = "⭐ 4.9",
    val vehiclePlate: String = "WB 02 AB 1234",
    val vehicleModel: String = "Hero Splendor Plus",
    val dlVerified: Boolean = true,
    val latitude: Double,
    val longitude: Double,
    val distanceKm: Double,
    val isAvailable: Boolean = true
)
