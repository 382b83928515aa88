/*
 * Builds and shows the captain's wallet dialog in code: a balance card whose background, label and
 * colours switch on the sign of balance, a note line, a title and a fixed-height list of the
 * transaction strings. The dialog is already showing when it is returned, so the caller can
 * dismiss it. Every figure comes from the arguments; nothing is loaded here.
 */
package com.elvozo.pro

import android.graphics.Color
import android.graphics.Typeface
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog

internal fun MainActivity.showCaptainWalletLedgerDialog(balance: Double, negativeBal: Double, totalEarned: Double, totalComm: Double, txList: List<String>): AlertDialog {
    val layout = LinearLayout(this)
    layout.orientation = LinearLayout.VERTICAL
    layout.setPadding(40, 30, 40, 20)

    val cardBal = LinearLayout(this)
    cardBal.orientation = LinearLayout.VERTICAL
    cardBal.setPadding(20, 20, 20, 20)
    // Zero counts as non-negative, so a balance of 0.00 gets the online card and the emerald
    // label.
    cardBal.setBackgroundResource(if (balance >= 0) R.drawable.bg_card_online else R.drawable.bg_card_offline)

    val tvBalLabel = TextView(this)
    tvBalLabel.text = if (balance >= 0) "💳 Available Wallet Balance" else "⚠️ OUTSTANDING NEGATIVE BALANCE"
    tvBalLabel.setTextColor(getColor(if (balance >= 0) R.color.accent_emerald else R.color.danger))
    tvBalLabel.textSize = 12f
    
    val tvBal = TextView(this)
    // Two decimal places, so 1234.5 shows as ₹1234.50.
    tvBal.text = "₹" + String.format("%.2f", balance)
    tvBal.setTextColor(if (balance >= 0) Color.WHITE else getColor(R.color.danger))
    tvBal.textSize = 28f
    tvBal.setTypeface(null, Typeface.BOLD)
    
    val tvNote = TextView(this)
    // The note is chosen by negativeBal, not by balance; the totals are truncated by toInt, so
    // 99.9 shows as ₹99.
    tvNote.text = if (negativeBal > 0) {
        "Negative balance of ₹" + String.format("%.2f", negativeBal) + " will be carried forward to the next ride and automatically settled from future eligible earnings."
    } else {
        "Total Earned: ₹${totalEarned.toInt()} • Platform Comm: ₹${totalComm.toInt()}"
    }
    tvNote.setTextColor(getColor(R.color.text_secondary))
    tvNote.textSize = 11f
    tvNote.setPadding(0, 8, 0, 0)
    
    cardBal.addView(tvBalLabel)
    cardBal.addView(tvBal)
    cardBal.addView(tvNote)
    layout.addView(cardBal)

    val tvTxTitle = TextView(this)
    tvTxTitle.text = "📜 Complete Transaction Ledger History:"
    tvTxTitle.setTextColor(getColor(R.color.text_primary))
    tvTxTitle.textSize = 13f
    tvTxTitle.setTypeface(null, Typeface.BOLD)
    tvTxTitle.setPadding(0, 20, 0, 10)
    layout.addView(tvTxTitle)

    val listView = ListView(this)
    listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, txList)
    // The fixed height of 500 raw pixels makes a long ledger scroll inside the list instead of
    // stretching the dialog.
    listView.layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        500
    )
    layout.addView(listView)

    return AlertDialog.Builder(this)
        .setTitle("💳 Captain Wallet Ledger")
        .setView(layout)
        .setPositiveButton("Close", null)
        .show()
}
