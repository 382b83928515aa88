/*
 * Holds one snapshot of a waiting-time calculation: elapsed time, free and chargeable minutes, and
 * the three per-minute charge totals.
 */
package com.elvozo.pro.utils

/**
 * WaitingChargeHelper.calculate fills this; formattedTime is MM:SS with minutes not wrapped at the
 * hour, so 3725 seconds gives 62:05.
 */
data class WaitingCalculationResult(
    val elapsedSeconds: Long,
    val elapsedMinutes: Int,
    val freeMinutes: Int,
    val chargeableMinutes: Int,
    val customerWaitingCharge: Double,
    val riderWaitingEarning: Double,
    val companyWaitingCommission: Double,
    val isFreePeriod: Boolean,
    val isWarningThresholdReached: Boolean,
    val formattedTime: String
)
