/*
 * Describes one ride as a flat record of customer, driver, route, fare, payment and timing fields.
 */
package com.elvozo.pro.models

import com.google.firebase.Timestamp

/**
 * Every parameter has a default, so a Ride can be constructed with no arguments.
 */
data class Ride(
    val rideId: String = "",
    val customerId: String = "",
    val customerName: String = "Passenger",
    val customerPhone: String = "",
    val driverId: String? = null,
    val driverName: String? = null,
    val driverPhone: String? = null,
    val driverVehicle: VehicleDetails? = null,
    val vehicleType: String = "AUTO",
    val status: String = "REQUESTED",
    val pickup: LocationPoint = LocationPoint(),
    val dropoff: LocationPoint = LocationPoint(),
    val pricing: PricingInfo = PricingInfo(),
    val otp: String = "1234",
    val driverLocation: LocationPoint? = null,
    val paymentMethod: String = "UPI",
    val paymentStatus: String = "PENDING",
    val createdAt: Timestamp? = null,
    val acceptedAt: Timestamp? = null,
    val startedAt: Timestamp? = null,
    val completedAt: Timestamp? = null
)
