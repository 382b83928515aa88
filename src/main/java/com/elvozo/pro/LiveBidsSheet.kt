/*
 * Builds the bid sheet from nearbyCaptains: up to three cards, each with an Accept button, and two
 * boost buttons that raise the offer and refresh its label through the same showOffer lambda. A
 * timer runnable is posted on the main looper with a count of 30 and is removed from the handler
 * when the dialog is dismissed, whether by Accept, the dismiss button or the system. Accepting
 * cancels any active rider ride, then books the chosen captain by id.
 */
package com.elvozo.pro

import android.os.Handler
import android.os.Looper
import android.view.View
import com.elvozo.pro.databinding.SheetDriverBidsBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.util.Locale
import kotlin.jvm.internal.Ref

/** The nearest three captains bid at the rider's offer for 30 s; accepting one books that captain instead of any ride already requested. */
fun MainActivity.showLiveBidsSheet() {
    val sheet = SheetDriverBidsBinding.inflate(layoutInflater)
    val dialog = BottomSheetDialog(this)
    dialog.setContentView(sheet.root)
    val showOffer = { sheet.tvBidsTargetOffer.text = "Your offer: ₹${customerNegotiatedOffer.toInt()}" }
    showOffer()
    // The subtitle counts the whole list, so it can say "5 captains" while only the first three
    // get cards.
    sheet.tvBidsSubtitle.text = if (nearbyCaptains.isEmpty()) "No captains nearby yet" else "${nearbyCaptains.size} captains near you are bidding"
    // Cards pair with nearbyCaptains by index: with two captains the third card is hidden, and
    // with none all three are.
    listOf(sheet.cardBidDriver1 to sheet.btnAcceptBid1, sheet.cardBidDriver2 to sheet.btnAcceptBid2, sheet.cardBidDriver3 to sheet.btnAcceptBid3)
        .forEachIndexed { i, (card, button) ->
            val c = nearbyCaptains.getOrNull(i)
            card.visibility = if (c == null) View.GONE else View.VISIBLE
            if (c != null) {
                button.text = String.format(Locale.US, "%s • %s • %.1f km — Accept", c.name, c.vehicleModel, c.distanceKm)
                button.setOnClickListener {
                    // The sheet is dismissed before booking, which also removes the timer callback
                    // through the dismiss listener.
                    dialog.dismiss()
                    // A ride still searching (or already taken) ends first, so only the booked one is left.
                    activeRideId?.let { cancelRiderActiveRide(it) }
                    executeRealBikeBooking(c.captainId)
                }
            }
        }
    // showOffer re-reads customerNegotiatedOffer, so after a boost of 10 an offer of 120 shows as
    // ₹130.
    sheet.btnSheetBoost10.setOnClickListener { adjustNegotiatedOffer(10.0); showOffer() }
    sheet.btnSheetBoost20.setOnClickListener { adjustNegotiatedOffer(20.0); showOffer() }
    sheet.btnDismissBids.setOnClickListener { dialog.dismiss() }
    val handler = Handler(Looper.getMainLooper())
    // The count is passed in a mutable IntRef shared with the runnable rather than as a plain Int.
    val timer = BidsTimerRunnable(Ref.IntRef().apply { element = 30 }, sheet, handler)
    dialog.setOnDismissListener { handler.removeCallbacks(timer) }
    handler.post(timer)
    dialog.show()
}
