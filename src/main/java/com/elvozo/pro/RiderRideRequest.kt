/*
 * Builds and sends the rider's ride request. showFinalRideConfirmation stops early through
 * needsDrop, shows the route, fare and nearby captain count, and lets the rider switch
 * paymentMethod. Confirming calls submitRideRequest, which writes the ride document and records
 * activeRideId and currentRideOtp. It then sends the same data over the socket and by HTTP and
 * moves the screen to stage 2.
 */
package com.elvozo.pro

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.elvozo.pro.databinding.DialogFinalRideConfirmationBinding
import com.elvozo.pro.network.SocketManager
import com.google.firebase.Timestamp
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * Returns true, after a toast, when no drop is chosen, so callers can write if (needsDrop())
 * return.
 */
private fun MainActivity.needsDrop(): Boolean {
    if (dropoffGeoPoint != null) return false
    Toast.makeText(this, "Choose a drop location first", Toast.LENGTH_SHORT).show()
    return true
}

/** dialog_final_ride_confirmation: the ride as it will be requested, with the payment choice. */
fun MainActivity.showFinalRideConfirmation() {
    if (needsDrop()) return
    val rb = riderBinding ?: return
    val d = DialogFinalRideConfirmationBinding.inflate(layoutInflater)
    val dialog = AlertDialog.Builder(this).setView(d.root).create()
    d.tvFinalPickupAddress.text = rb.etPickupAddress.text
    d.tvFinalDropAddress.text = rb.etDropoffAddress.text
    d.tvFinalVehicleType.text = vehicleFare(selectedVehicle).label
    // Locale.US keeps a dot decimal, so 4.26 km and 12 min show as "4.3 km • 12 min".
    d.tvFinalDistanceEta.text = String.format(Locale.US, "%.1f km • %d min", roadDistanceKm, roadDurationMins)
    // toInt truncates, so an offer of 149.6 shows as ₹149.
    d.tvFinalTotalFare.text = "₹${customerNegotiatedOffer.toInt()}"
    d.tvFinalDriverFleet.text = "${nearbyCaptains.size} captains nearby"
    // Redraws the tick on the selected payment button; it runs once now and again after each
    // choice.
    val showPayment = {
        d.btnFinalPayCash.text = if (paymentMethod == "CASH") "✓ Cash" else "Cash"
        d.btnFinalPayUpi.text = if (paymentMethod == "UPI") "✓ UPI" else "UPI"
    }
    showPayment()
    d.btnFinalPayCash.setOnClickListener { paymentMethod = "CASH"; showPayment() }
    d.btnFinalPayUpi.setOnClickListener { paymentMethod = "UPI"; showPayment() }
    // A null captainId sends an open request rather than one addressed to a single captain.
    d.btnFinalConfirmAndRequest.setOnClickListener { dialog.dismiss(); submitRideRequest(null) }
    d.btnFinalCancelOrEdit.setOnClickListener { dialog.dismiss(); setRiderUiStage(1) }
    dialog.show()
}

/**
 * Writes rides/{id} (the Ride model's fields, a 4-digit OTP), then tells the server by socket and
 * by HTTP and waits for a captain. [captainId] addresses the ride to one captain.
 */
fun MainActivity.submitRideRequest(captainId: String?) {
    if (needsDrop()) return
    val b = riderBinding ?: return
    val pickup = pickupGeoPoint ?: currentGeoPoint
    // Not null here, since needsDrop returned false just above.
    val drop = dropoffGeoPoint!!
    val rideRef = firestore.collection("rides").document()
    val rideId = rideRef.id
    // The upper bound of nextInt is exclusive, so the OTP runs from 1000 to 9999 and always has
    // four digits.
    val otp = Random.nextInt(1000, 10000).toString()
    val fare = customerNegotiatedOffer
    fun point(address: String, p: org.osmdroid.util.GeoPoint) = mapOf("address" to address, "latitude" to p.latitude, "longitude" to p.longitude)
    val ride = hashMapOf<String, Any>(
        "rideId" to rideId, "customerId" to userId, "customerName" to userName, "customerPhone" to userPhone,
        "vehicleType" to selectedVehicle, "status" to "REQUESTED",
        "pickup" to point(b.etPickupAddress.text.toString(), pickup),
        "dropoff" to point(b.etDropoffAddress.text.toString(), drop),
        "pricing" to mapOf("baseFare" to vehicleFare(selectedVehicle).base, "distanceKm" to roadDistanceKm,
            "estimatedDurationMins" to roadDurationMins, "totalFare" to fare, "driverEarnings" to fare),
        "otp" to otp, "paymentMethod" to paymentMethod, "paymentStatus" to "PENDING",
    )
    if (captainId != null) ride["captainId"] = captainId
    // The JSON copy is taken before createdAt is added as a Firestore Timestamp, so the socket and
    // HTTP payload carry epoch millis instead.
    val json = JSONObject(ride as Map<*, *>).put("userId", userId).put("createdAt", System.currentTimeMillis())
    ride["createdAt"] = Timestamp.now()
    rideRef.set(ride).addOnSuccessListener { RideCreatedCallback(rideId, this)(null) }
    // Set right away, without waiting for the Firestore write to succeed; the trip sheet's cancel
    // button reads activeRideId.
    activeRideId = rideId
    currentRideOtp = otp
    SocketManager.joinRide(rideId)
    SocketManager.requestRide(json)
    lifecycleScope.launch(Dispatchers.IO) { dispatchRideRequest(this@submitRideRequest, json) }
    b.tvRideOtpDisplay.text = "OTP $otp"
    setRiderUiStage(2)
}
