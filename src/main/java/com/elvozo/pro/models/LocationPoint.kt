package com.elvozo.pro.models

/**
 * Location coordinates and address detail object.
 */
data class LocationPoint(
    val address: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0
)
