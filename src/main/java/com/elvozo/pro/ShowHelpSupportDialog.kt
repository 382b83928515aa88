/*
 * Offers three support categories in dialog_help_support and files the tapped one as a new
 * support_tickets document, tagged with the user, their role and the current ride. The dialog
 * stays open until Firestore confirms the write, so a failed ticket can be tried again from the
 * same dialog.
 */
package com.elvozo.pro

import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.elvozo.pro.databinding.DialogHelpSupportBinding
import com.google.firebase.Timestamp

fun MainActivity.showHelpSupportDialog() {
    val b = DialogHelpSupportBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(this).setView(b.root).create()
    b.cardSupportLostItem.setOnClickListener { fileSupportTicket("LOST_ITEM", dialog) }
    b.cardSupportOvercharged.setOnClickListener { fileSupportTicket("OVERCHARGED", dialog) }
    b.cardSupportRashDriving.setOnClickListener { fileSupportTicket("RASH_DRIVING", dialog) }
    b.btnCloseSupport.setOnClickListener { dialog.dismiss() }
    dialog.show()
}

/** Files a support_tickets document for the current ride (the rider's, else the captain's; "" when none). */
internal fun MainActivity.fileSupportTicket(category: String, dialog: AlertDialog) {
    // The rider's activeRideId wins over the captain's ride id when both are set.
    val rideId = activeRideId ?: currentCaptainRideId
    firestore.collection("support_tickets").add(mapOf(
        "rideId" to rideId,
        "userId" to userId,
        "userName" to userName,
        "role" to currentMode,
        "category" to category,
        "status" to "OPEN",
        "createdAt" to Timestamp.now()
    )).addOnSuccessListener { ref ->
        Log.d("ElvoZo", "Support ticket ${ref.id} ($category) for ride '$rideId'")
        // The toast shows only the first six characters of the generated document id.
        Toast.makeText(this, "🎫 Ticket #${ref.id.take(6)} filed. Our safety team will call you shortly.", Toast.LENGTH_LONG).show()
        dialog.dismiss()
    }.addOnFailureListener {
        Toast.makeText(this, "Could not file the ticket: ${it.message}", Toast.LENGTH_SHORT).show()
    }
}
