package com.elvozo.pro

import android.view.View
import org.json.JSONObject

fun MainActivity.checkIncomingRideAlert(rId: String, rideObj: JSONObject) {
        // Only an online, idle captain gets the alert (unless the same ride is already shown)
        if (binding.switchRiderCaptain.isChecked && isCaptainOnline && currentCaptainRideStage == "IDLE") {
            val alreadyShowingAlert = driverBinding?.cardIncomingTripAlert?.visibility == View.VISIBLE
            // Shows the alert when no alert card is visible, or when the visible card is for a
            // different ride.
            if (!alreadyShowingAlert || currentCaptainRideId != rId) {
                handleIncomingRideAlert(rideObj)
            }
        }
    }
