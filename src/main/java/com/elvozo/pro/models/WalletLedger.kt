/*
 * Mutable per-captain wallet totals with a transaction list that grows in place.
 */
package com.elvozo.pro.models

data class WalletLedger(
    val captainId: String,
    var balance: Double = 0.0,
    var totalEarned: Double = 0.0,
    var totalCommissionPaid: Double = 0.0,
    var negativeBalance: Double = 0.0,
    val transactions: MutableList<WalletTransaction> = mutableListOf()
) {
    /**
     * Derived on each read from balance alone; negativeBalance plays no part.
     */
    val isNegative: Boolean get() = balance < 0
}
