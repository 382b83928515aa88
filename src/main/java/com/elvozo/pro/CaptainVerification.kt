/*
 * Turns a QR-token validation response into either a booking confirmation dialog or an error
 * toast. On success it reads the captain's name, vehicle and id from the nested object. Confirming
 * passes that id to executeRealBikeBooking, with the fare label taken from
 * customerNegotiatedOffer.
 */
package com.elvozo.pro

import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import org.json.JSONObject

internal fun MainActivity.showCaptainVerification(json: JSONObject) {
        if (json.optBoolean("success", false)) {
            // The fallbacks below apply only when the captain object is absent; on a present
            // object optString returns a string even for a missing key.
            val cap = json.optJSONObject("captain")
            val cName = cap?.optString("name") ?: "Captain Sameer Das"
            val cVehicle = cap?.optString("vehicle") ?: "WB 02 AB 1234"
            val cId = cap?.optString("captainId") ?: "pilot_101"
            
            AlertDialog.Builder(this)
                .setTitle("✅ Captain Verified Successfully!")
                .setMessage("Captain: $cName\nVehicle: $cVehicle\nStatus: 🪪 DL Verified & Ready\n\nBook bike taxi with this verified Captain now?")
                .setPositiveButton("Confirm Booking (₹${customerNegotiatedOffer.toInt()}) 🏍️") { _, _ ->
                    executeRealBikeBooking(cId)
                }
                .setNegativeButton("Cancel", null)
                .show()
        } else {
            Toast.makeText(this, "❌ Invalid or expired QR Code token.", Toast.LENGTH_LONG).show()
        }
    }
