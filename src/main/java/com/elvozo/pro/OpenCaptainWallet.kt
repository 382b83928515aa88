/*
 * Reads the wallet document at wallets/{userId}, then its transactions subcollection, and hands
 * the totals and one two-line text per transaction to the ledger dialog. The second read starts
 * only after the first succeeds, and nothing is shown until both have succeeded.
 */
package com.elvozo.pro

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The captain's WalletLedger (wallets/{uid}) and its WalletTransaction entries, newest first, in the ledger dialog. */
fun MainActivity.openCaptainWallet() {
    val walletRef = firestore.collection("wallets").document(userId)
    walletRef.get().addOnSuccessListener { wallet ->
        walletRef.collection("transactions").get().addOnSuccessListener { txs ->
            val sdf = SimpleDateFormat("dd MMM, hh:mm a", Locale.getDefault())
            // A transaction with no timestamp is treated as 0, so it sorts last and shows the
            // epoch's date; an amount of -12.5 shows as "−₹12.50" and 40 as "+₹40.00".
            val lines = txs.documents.sortedByDescending { it.getLong("timestamp") ?: 0L }.map { tx ->
                val amount = tx.getDouble("amount") ?: 0.0
                "${if (amount >= 0) "+" else "−"}₹${String.format("%.2f", kotlin.math.abs(amount))} • ${tx.getString("description") ?: tx.getString("type") ?: ""}\n" +
                    "${sdf.format(Date(tx.getLong("timestamp") ?: 0L))} • Balance ₹${String.format("%.2f", tx.getDouble("balanceAfter") ?: 0.0)}"
            }
            showCaptainWalletLedgerDialog(
                wallet.getDouble("balance") ?: 0.0,
                wallet.getDouble("negativeBalance") ?: 0.0,
                wallet.getDouble("totalEarned") ?: 0.0,
                wallet.getDouble("totalCommissionPaid") ?: 0.0,
                lines.ifEmpty { listOf("No transactions yet") }
            )
        }
    }
}
