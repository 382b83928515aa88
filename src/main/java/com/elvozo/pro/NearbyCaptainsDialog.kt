/*
 * Shows nearby captains as a pick list, or a long toast when none are listed; choosing a row opens
 * the booking dialog for that captain.
 */
package com.elvozo.pro

import android.content.DialogInterface
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.elvozo.pro.models.NearbyCaptain

internal fun MainActivity.showNearbyCaptainsDialog(items: List<String>, radius: Double, captainList: List<NearbyCaptain>) {
    if (items.isEmpty()) {
        Toast.makeText(this, "No active Captains within ${radius.toInt()} KM right now. Auto-broadcasting to Kolkata fleet.", Toast.LENGTH_LONG).show()
    } else {
        AlertDialog.Builder(this)
            .setTitle("🏍️ Available Captains (Within ${radius.toInt()} KM)")
            .setItems(items.toTypedArray()) { _: DialogInterface, which: Int ->
                val selected = captainList[which]
                // The tapped index is used to look up captainList, so items must follow the same
                // order and be no longer than captainList.
                showBookSpecificCaptainDialog(selected)
            }
            .setNegativeButton("Close", null)
            .show()
    }
}
