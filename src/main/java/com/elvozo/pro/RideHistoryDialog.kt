/*
 * Opens the ride-history dialog before any data arrives. It then queries the rides whose
 * customerId equals the current userId. On success RideHistoryLoadedHandler receives the results
 * with the binding and dialog; on failure the loading text is replaced with the error message.
 */
package com.elvozo.pro

import androidx.appcompat.app.AlertDialog
import com.elvozo.pro.databinding.DialogRideHistoryBinding

/** dialog_ride_history with the rider's rides; RideHistoryLoadedHandler lists them and resumes a running one. */
fun MainActivity.showRideHistoryDialog() {
    val hb = DialogRideHistoryBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(this).setView(hb.root).create()
    hb.tvHistoryTitle.text = "🏍️ My Rides"
    hb.tvHistorySubtitle.text = "Your bookings on ElvoZo"
    hb.btnCloseHistory.setOnClickListener { dialog.dismiss() }
    firestore.collection("rides").whereEqualTo("customerId", userId).get()
        .addOnSuccessListener(RideHistoryLoadedHandler(hb, this, dialog))
        .addOnFailureListener { e -> hb.tvHistoryLoading.text = "Could not load rides: ${e.message}" }
    dialog.show()
}
