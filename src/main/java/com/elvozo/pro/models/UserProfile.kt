/*
 * User record with every field defaulted, so it builds without arguments; createdAt holds a
 * Firebase Timestamp or null.
 */
package com.elvozo.pro.models

import com.google.firebase.Timestamp

data class UserProfile(
    val userId: String = "",
    val name: String = "",
    val phone: String = "",
    val rating: Double = 5.0,
    val totalRides: Int = 0,
    val activeRideId: String? = null,
    val isAdmin: Boolean = false,
    val fcmToken: String = "",
    val createdAt: Timestamp? = null
)
