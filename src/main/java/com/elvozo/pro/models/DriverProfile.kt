/*
 * Holds one driver's profile: approval status, online and auto-accept flags, vehicle,
 * subscription, rating, trip count and current ride.
 */
package com.elvozo.pro.models

import com.google.firebase.Timestamp

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor; activeRideId
 * and createdAt stay null until set.
 */
data class DriverProfile(
    val driverId: String = "",
    val name: String = "",
    val phone: String = "",
    val status: String = "APPROVED",
    val isOnline: Boolean = false,
    val autoAccept: Boolean = false,
    val vehicle: VehicleDetails = VehicleDetails("AUTO", "DL 01 AB 1234", "Auto Rickshaw"),
    val subscription: DriverSubscription = DriverSubscription(),
    val rating: Double = 5.0,
    val totalTrips: Int = 0,
    val activeRideId: String? = null,
    val fcmToken: String = "",
    val createdAt: Timestamp? = null
)
