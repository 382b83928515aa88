package com.elvozo.pro

import androidx.appcompat.app.AlertDialog
import com.elvozo.pro.databinding.DialogRideHistoryBinding

/** The captain's trips (rides whose driverId is this captain) in dialog_ride_history; a running one can be resumed. */
fun MainActivity.showCaptainTripsHistoryDialog() {
    val historyBinding = DialogRideHistoryBinding.inflate(layoutInflater)
    historyBinding.tvHistoryTitle.text = "🏍️ My Captain Trips"
    historyBinding.tvHistorySubtitle.text = "Your duty history and earnings"
    val dialog = AlertDialog.Builder(this).setView(historyBinding.root).create()
    historyBinding.btnCloseHistory.setOnClickListener { dialog.dismiss() }
    dialog.show()
    firestore.collection("rides").whereEqualTo("driverId", userId).get()
        .addOnSuccessListener { CaptainTripsResultHandler(historyBinding, this, dialog)(it) }
}
