package com.elvozo.pro

import android.view.View
import android.widget.Toast
import com.elvozo.pro.network.SocketManager
import org.json.JSONObject

/** The offer and the suggested fare as shown on the booking card. */
fun MainActivity.showNegotiatedOffer() {
    val b = riderBinding ?: return
    b.tvCustomerNegotiatedOffer.text = "₹${customerNegotiatedOffer.toInt()}"
    val diff = (customerNegotiatedOffer - currentRideFare).toInt()
    b.tvSuggestedFareLabel.text = "Suggested fare ₹${currentRideFare.toInt()}" + if (diff != 0) " • your offer ${if (diff > 0) "+" else "−"}₹${kotlin.math.abs(diff)}" else ""
}

/**
 * Moves the offer by [delta], kept between AdminConfig.negotiationMinFare and the suggested fare
 * plus negotiationMaxIncrement; once a ride exists the captains hear the new offer.
 */
fun MainActivity.adjustNegotiatedOffer(delta: Double) {
    val min = adminConfig.negotiationMinFare
    val max = maxOf(min, currentRideFare + adminConfig.negotiationMaxIncrement)
    val next = (customerNegotiatedOffer + delta).coerceIn(min, max)
    if (next != customerNegotiatedOffer + delta) {
        Toast.makeText(this, "Offers stay between ₹${min.toInt()} and ₹${max.toInt()}", Toast.LENGTH_SHORT).show()
    }
    customerNegotiatedOffer = next
    showNegotiatedOffer()
    activeRideId?.let { SocketManager.sendNegotiateFare(it, next, "RIDER") }
}

/** A captain's counter offer for the rider's ride. */
fun MainActivity.onSocketFareNegotiated(json: JSONObject) {
    if (json.optString("rideId") != activeRideId) return
    val b = riderBinding ?: return
    riderCounterOffer = json.optDouble("amount", customerNegotiatedOffer)
    val reason = json.optString("reason")
    b.tvRiderCounterNotice.text = "Captain asks ₹${riderCounterOffer.toInt()}" + if (reason.isNotEmpty()) " • $reason" else ""
    b.layoutRiderCounterOfferBanner.visibility = View.VISIBLE
}

fun MainActivity.acceptCounterOffer() {
    activeRideId?.let { SocketManager.sendConfirmFare(it, riderCounterOffer, "RIDER") }
    riderBinding?.layoutRiderCounterOfferBanner?.visibility = View.GONE
}

fun MainActivity.onSocketFareLocked(json: JSONObject) {
    if (currentMode == "CAPTAIN") {
        // The rider took this captain's counter offer: the alert now shows the locked fare.
        if (json.optString("rideId") != currentCaptainRideId) return
        currentIncomingFare = json.optDouble("finalAmount", currentIncomingFare)
        driverBinding?.tvIncomingFareDisplay?.text = "₹${currentIncomingFare.toInt()} (locked)"
        return
    }
    val rideId = json.optString("rideId").takeIf { it == activeRideId } ?: return
    currentRideFare = json.optDouble("finalAmount", currentRideFare)
    firestore.collection("rides").document(rideId).update("pricing.totalFare", currentRideFare)
    customerNegotiatedOffer = currentRideFare
    showNegotiatedOffer()
    riderBinding?.layoutRiderCounterOfferBanner?.visibility = View.GONE
    Toast.makeText(this, "Fare locked at ₹${currentRideFare.toInt()}", Toast.LENGTH_SHORT).show()
}
