package com.elvozo.pro.utils

import com.elvozo.pro.models.AdminConfig
import kotlin.math.ceil
import kotlin.math.max

object WaitingChargeHelper {

    /**
     * Calculates waiting times and charges based on the arrival timestamp.
     * Free waiting timer represents minutes 0 to N.
     * Chargeable minutes accrue exactly after minute N.
     */
    fun calculate(
        arrivedAtTimestampMs: Long,
        config: AdminConfig
    ): WaitingCalculationResult {
        // A zero or negative arrival time returns a zeroed, free-period result instead of
        // measuring from the epoch.
        if (arrivedAtTimestampMs <= 0L) {
            return WaitingCalculationResult(
                elapsedSeconds = 0L,
                elapsedMinutes = 0,
                freeMinutes = config.freeWaitingMinutes,
                chargeableMinutes = 0,
                customerWaitingCharge = 0.0,
                riderWaitingEarning = 0.0,
                companyWaitingCommission = 0.0,
                isFreePeriod = true,
                isWarningThresholdReached = false,
                formattedTime = "00:00"
            )
        }

        val currentTimeMs = System.currentTimeMillis()
        // Clamped so an arrival time later than now gives 0, not negative time; integer division
        // drops partial seconds.
        val elapsedSeconds = max(0L, (currentTimeMs - arrivedAtTimestampMs) / 1000L)
        val elapsedMinutes = (elapsedSeconds / 60).toInt()

        val freeLimitSeconds = config.freeWaitingMinutes * 60L
        
        // Calculate chargeable minutes: 
        // If elapsed seconds is less than or equal to free limit, 0 chargeable minutes.
        // If it exceeds, compute ceil calculation based on overage seconds.
        val overageSeconds = max(0L, elapsedSeconds - freeLimitSeconds)
        val chargeableMinutes = if (overageSeconds > 0) {
            // Every started minute past the free limit bills in full: with 5 free minutes (300 s),
            // 301 s and 360 s both give 1, 361 s gives 2.
            ceil(overageSeconds / 60.0).toInt()
        } else {
            0
        }

        // Rates are per chargeable minute, so each amount is zero during the free period.
        val customerWaitingCharge = chargeableMinutes * config.customerWaitingRatePerMinute
        val riderWaitingEarning = chargeableMinutes * config.riderWaitingRatePerMinute
        val companyWaitingCommission = chargeableMinutes * config.companyWaitingCommissionPerMinute

        // Exactly at the free limit still counts as free; the warning compares truncated whole
        // minutes.
        val isFreePeriod = elapsedSeconds <= freeLimitSeconds
        val isWarningThresholdReached = elapsedMinutes >= config.cancellationWarningThresholdMinutes

        // MM:SS, minutes are not wrapped at the hour
        val minutesText = String.format("%02d", elapsedSeconds / 60)
        val secondsText = String.format("%02d", elapsedSeconds % 60)
        val formattedTime = minutesText + ":" + secondsText

        return WaitingCalculationResult(
            elapsedSeconds = elapsedSeconds,
            elapsedMinutes = elapsedMinutes,
            freeMinutes = config.freeWaitingMinutes,
            chargeableMinutes = chargeableMinutes,
            customerWaitingCharge = customerWaitingCharge,
            riderWaitingEarning = riderWaitingEarning,
            companyWaitingCommission = companyWaitingCommission,
            isFreePeriod = isFreePeriod,
            isWarningThresholdReached = isWarningThresholdReached,
            formattedTime = formattedTime
        )
    }
}
