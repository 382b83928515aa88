/*
 * One immutable wallet entry; rideId alone is optional, defaulting to null.
 */
package com.elvozo.pro.models

data class WalletTransaction(
    val id: String,
    val rideId: String? = null,
    val type: String,
    val amount: Double,
    val balanceAfter: Double,
    val description: String,
    val timestamp: Long
)
