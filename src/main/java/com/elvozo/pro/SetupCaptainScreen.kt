package com.elvozo.pro

import android.content.Intent
import androidx.preference.PreferenceManager
import com.google.firebase.firestore.SetOptions

/**
 * Fills the captain header from the profile AuthActivity stored and wires every control of
 * fragment_driver. Runs once, when the captain layout is first inflated.
 */
fun MainActivity.setupCaptainScreen() {
    val b = driverBinding ?: return
    val prefs = PreferenceManager.getDefaultSharedPreferences(this)
    captainName = prefs.getString("captain_name", null) ?: userName
    captainPhone = prefs.getString("captain_phone", null) ?: userPhone
    captainPlate = prefs.getString("captain_plate", "") ?: ""
    captainModel = prefs.getString("captain_model", "") ?: ""
    captainBikeInfo = prefs.getString("captain_bike_info", null) ?: "$captainModel • $captainPlate"

    b.tvDriverCockpitName.text = captainName
    b.tvDriverVehicleInfo.text = "🏍️ $captainBikeInfo"
    b.tvDriverRating.text = "⭐ 5.0 • $captainPhone"
    if (userId.isNotEmpty()) firestore.collection("captains").document(userId).get().addOnSuccessListener { d ->
        d.get("rating")?.let { b.tvDriverRating.text = "$it • $captainPhone" }
    }
    b.tvCaptainAvatar.text = captainName.take(1).uppercase().ifEmpty { "C" }
    b.tvCaptainDlBadge.text = "🪪 ID ${userId.take(10)}"
    // The plate's first group is the registration region, e.g. "WB" of "WB 02 AB 1234".
    b.tvCaptainCityTag.text = "📍 ${captainPlate.substringBefore(' ').ifEmpty { "IN" }}"

    // The captain's DriverProfile document, which a bought pass, auto-accept and the offer screen update.
    if (userId.isNotEmpty()) firestore.collection("drivers").document(userId)
        .set(mapOf("driverId" to userId, "name" to captainName, "phone" to captainPhone), SetOptions.merge())

    b.btnDriverOnlineToggle.setOnClickListener { setCaptainOnline(!isCaptainOnline) }
    b.switchProAutoAccept.isChecked = isAutoAcceptOn
    b.switchProAutoAccept.setOnCheckedChangeListener { _, checked ->
        isAutoAcceptOn = checked
        // DriverProfile.autoAccept; the merge keeps the subscription that the auto-accept gate reads.
        firestore.collection("drivers").document(userId).set(mapOf("autoAccept" to checked), SetOptions.merge())
    }

    b.btnAcceptIncomingRide.setOnClickListener { acceptIncomingRide() }
    b.btnRejectIncomingRide.setOnClickListener { resetCaptainToIdle() }
    b.btnIncomingCounterPlus10.setOnClickListener { sendCaptainCounterOffer(10.0) }
    b.btnIncomingCounterPlus20.setOnClickListener { sendCaptainCounterOffer(20.0) }

    b.btnTripMainAction.setOnClickListener { advanceCaptainTripStage() }
    b.btnCaptainCancelTrip.setOnClickListener { confirmCaptainCancelTrip() }
    b.btnCallPassenger.setOnClickListener { startRideCall() }
    b.btnChatPassenger.setOnClickListener { openRideChatDialog() }
    // Shown once the trip started (the pickup leg opens Google Maps on accept).
    b.btnNavigateGps.setOnClickListener {
        autoLaunchGoogleMapsNavigation(this, incomingDropPoint?.latitude ?: currentGeoPoint.latitude, incomingDropPoint?.longitude ?: currentGeoPoint.longitude, "Passenger Drop")
    }

    b.btnCaptainWallet.setOnClickListener { openCaptainWallet() }
    b.btnCaptainQrCode.setOnClickListener { showCaptainQrCode() }
    b.btnOpenSubPlans.setOnClickListener { startActivity(Intent(this, SubscriptionActivity::class.java)) }

    b.btnDriverMapZoomIn.setOnClickListener { b.osmCaptainMap.controller.setZoom(b.osmCaptainMap.zoomLevelDouble + 1) }
    b.btnDriverMapZoomOut.setOnClickListener { b.osmCaptainMap.controller.setZoom(b.osmCaptainMap.zoomLevelDouble - 1) }
    b.btnDriverMapMyLocation.setOnClickListener {
        b.osmCaptainMap.controller.animateTo(liveGpsPoint ?: currentGeoPoint)
        updateCaptainMapSelfLocation()
    }
    b.osmCaptainMap.controller.setZoom(15.0)
    b.osmCaptainMap.controller.setCenter(currentGeoPoint)

    applyCaptainOnlineViews()
}
