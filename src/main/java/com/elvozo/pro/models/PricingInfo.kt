/*
 * Groups fare figures; every field defaults to zero, allowing no-argument construction.
 */
package com.elvozo.pro.models

data class PricingInfo(
    val baseFare: Double = 0.0,
    val distanceKm: Double = 0.0,
    val estimatedDurationMins: Int = 0,
    val totalFare: Double = 0.0,
    val driverEarnings: Double = 0.0
)
