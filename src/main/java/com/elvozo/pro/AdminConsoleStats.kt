package com.elvozo.pro

/**
 * Writes fixed display figures. Nothing here reads live counts or trips.
 */
fun MainActivity.applyAdminConsoleStats() {
        adminBinding?.tvAdminOnlineCount?.text = "18"
        adminBinding?.tvAdminActiveTrips?.text = "5"
        adminBinding?.tvAdminGmv?.text = "₹24.8k"
    }
