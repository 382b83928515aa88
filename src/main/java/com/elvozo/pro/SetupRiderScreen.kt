/*
 * Prepares the rider screen. It centres the map, draws markers, starts the pin watcher, shows the
 * profile and enters stage 0. It then wires the address fields, location modes, quick-place chips,
 * stage navigation, vehicle rows and fare negotiation. The trip sheet's buttons come from
 * setupRiderTripControls, and location updates start last, after every listener is set.
 */
package com.elvozo.pro

import android.view.View

/** Every control of fragment_rider except the trip's own (setupRiderTripControls), then location. */
fun MainActivity.setupRiderScreen() {
    val b = riderBinding ?: return
    b.osmRiderMap.controller.setZoom(15.0)
    b.osmRiderMap.controller.setCenter(currentGeoPoint)
    updateMapMarkers()
    watchMapForPin()
    showCustomerProfile()
    // Starts at address search, the only card stage 0 shows besides nearby captains.
    setRiderUiStage(0)
    showNegotiatedOffer()

    b.btnEditCustomerProfile.setOnClickListener { showEditProfileDialog() }
    b.btnMapZoomIn.setOnClickListener { b.osmRiderMap.controller.zoomIn() }
    b.btnMapZoomOut.setOnClickListener { b.osmRiderMap.controller.zoomOut() }
    b.btnMapMyLocation.setOnClickListener { b.osmRiderMap.controller.animateTo(liveGpsPoint ?: currentGeoPoint) }

    // Address fields open the picker, except in text search mode where they are typed into.
    listOf(b.etPickupAddress to true, b.etDropoffAddress to false).forEach { (field, pickup) ->
        field.isFocusableInTouchMode = false
        // Fields start not focusable, so a tap opens the picker: pickup for the first field, drop
        // for the second.
        field.setOnClickListener { if (!field.isFocusableInTouchMode) showSmartLocationPicker(pickup) }
    }
    // Tapping the search card picks a drop.
    b.cardAddressSearch.setOnClickListener { showSmartLocationPicker(false) }
    b.etPickupAddress.addTextChangedListener(ClearPickupTextWatcher(b))
    // Blank text starts no search.
    b.btnSearchPickup.setOnClickListener { b.etPickupAddress.text.toString().trim().takeIf { it.isNotEmpty() }?.let { performPickupSearch(it) } }
    b.btnSearchDropoff.setOnClickListener { b.etDropoffAddress.text.toString().trim().takeIf { it.isNotEmpty() }?.let { performDropoffSearch(it) } }
    b.btnClearPickup.setOnClickListener { useLivePickup() }
    b.btnClearDropoff.setOnClickListener { clearDropPoint() }
    b.btnSwapPickupDrop.setOnClickListener { swapPickupAndDrop() }

    b.btnModeLiveLocation.setOnClickListener { setRiderLocationMode("LIVE") }
    b.btnModePinMove.setOnClickListener { setRiderLocationMode("PIN") }
    b.btnModeTextSearch.setOnClickListener { setRiderLocationMode("TEXT") }
    b.btnPinSwitchTarget.setOnClickListener { switchPinTarget() }
    b.btnConfirmMapPinDrop.setOnClickListener { confirmMapPin() }

    listOf(b.chipAirport, b.chipRailway, b.chipMetro, b.chipMall).forEach { chip ->
        chip.setOnClickListener {
            // The chip's label becomes both the drop text and the search query.
            b.etDropoffAddress.setText(chip.text)
            performDropoffSearch(chip.text.toString())
        }
    }
    b.chipHome.setOnClickListener { openSavedPlace("Home") }
    b.chipWork.setOnClickListener { openSavedPlace("Work") }
    b.chipRecentDrop.setOnClickListener { useRecentDrop() }

    // Stage 1 needs a drop; without one, the drop picker opens instead.
    b.btnNextToVehicles.setOnClickListener { if (dropoffGeoPoint != null) setRiderUiStage(1) else showSmartLocationPicker(false) }
    b.btnBackToStage1.setOnClickListener { setRiderUiStage(0) }
    b.btnStage2ChangeRoute.setOnClickListener { setRiderUiStage(0) }
    // Rows pair with the keys of RIDER_VEHICLE_FARES in iteration order; zip stops at the shorter
    // list, so any extra row gets no listener.
    listOf(b.btnSelectStandardBike, b.btnSelectPriorityBike, b.btnSelectAutoCab, b.btnSelectParcelMoto)
        .zip(RIDER_VEHICLE_FARES.keys).forEach { (row, vehicle) -> row.setOnClickListener { selectVehicle(vehicle) } }

    // Changes the offer by 5 either way; the quick boosts add 10 or 20.
    b.btnNegotiateIncrease.setOnClickListener { adjustNegotiatedOffer(5.0) }
    b.btnNegotiateDecrease.setOnClickListener { adjustNegotiatedOffer(-5.0) }
    b.btnQuickBoost10.setOnClickListener { adjustNegotiatedOffer(10.0) }
    b.btnQuickBoost20.setOnClickListener { adjustNegotiatedOffer(20.0) }
    b.btnAcceptCounterOffer.setOnClickListener { acceptCounterOffer() }
    // Declining only hides the banner; this handler sends nothing.
    b.btnDeclineCounterOffer.setOnClickListener { b.layoutRiderCounterOfferBanner.visibility = View.GONE }
    b.btnOpenLiveBidsFeed.setOnClickListener { showLiveBidsSheet() }
    b.btnNearbyCaptainsRadar.setOnClickListener { openNearbyCaptainsRadar() }
    b.btnConfirmRequestRide.setOnClickListener { showFinalRideConfirmation() }
    b.btnScanRiderQr.setOnClickListener { scanCaptainQr() }

    setupRiderTripControls()
    startRiderLocationUpdates()
}
