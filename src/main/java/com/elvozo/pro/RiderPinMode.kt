package com.elvozo.pro

import android.view.View
import org.osmdroid.events.DelayedMapListener
import org.osmdroid.events.MapListener
import org.osmdroid.events.ScrollEvent
import org.osmdroid.events.ZoomEvent
import org.osmdroid.util.GeoPoint

/** "LIVE" (pickup follows GPS), "PIN" (centre pin on the map) or "TEXT" (type and search). */
fun MainActivity.setRiderLocationMode(mode: String) {
    val b = riderBinding ?: return
    val pin = mode == "PIN"
    b.layoutCenterPinDrop.visibility = if (pin) View.VISIBLE else View.GONE
    b.layoutPinActionButtons.visibility = if (pin) View.VISIBLE else View.GONE
    // While typing is on, a tap on an address field edits it instead of opening the picker.
    listOf(b.etPickupAddress, b.etDropoffAddress).forEach { it.isFocusableInTouchMode = mode == "TEXT" }
    when (mode) {
        "LIVE" -> useLivePickup()
        "PIN" -> {
            showPinTarget()
            applyPinReverseGeocode(GeoPoint(b.osmRiderMap.mapCenter))
        }
        "TEXT" -> b.etDropoffAddress.requestFocus()
    }
}

/** After each map move in pin mode, once the map rests, the centre's address. */
internal fun MainActivity.watchMapForPin() {
    val b = riderBinding ?: return
    b.osmRiderMap.addMapListener(DelayedMapListener(object : MapListener {
        override fun onScroll(event: ScrollEvent?) = onMoved()
        override fun onZoom(event: ZoomEvent?) = onMoved()
        private fun onMoved(): Boolean {
            if (b.layoutCenterPinDrop.visibility == View.VISIBLE) applyPinReverseGeocode(GeoPoint(b.osmRiderMap.mapCenter))
            return false
        }
    }, 400))
}

private fun MainActivity.showPinTarget() {
    val b = riderBinding ?: return
    val pickup = activePinTarget == MainActivity.LocationTarget.PICKUP
    b.tvPinTargetIndicator.text = if (pickup) "PICKUP" else "DROP"
    b.btnPinSwitchTarget.text = if (pickup) "Switch to drop" else "Switch to pickup"
}

fun MainActivity.switchPinTarget() {
    activePinTarget = if (activePinTarget == MainActivity.LocationTarget.PICKUP) MainActivity.LocationTarget.DROP else MainActivity.LocationTarget.PICKUP
    showPinTarget()
    riderBinding?.let { applyPinReverseGeocode(GeoPoint(it.osmRiderMap.mapCenter)) }
}

/** Locks the map centre as the pin's target, with the address the pin found. */
fun MainActivity.confirmMapPin() {
    val b = riderBinding ?: return
    val center = GeoPoint(b.osmRiderMap.mapCenter)
    b.layoutCenterPinDrop.visibility = View.GONE
    b.layoutPinActionButtons.visibility = View.GONE
    if (activePinTarget == MainActivity.LocationTarget.PICKUP) setPickupPoint(center, b.etPickupAddress.text.toString())
    else setDropPoint(center, b.etDropoffAddress.text.toString())
}
