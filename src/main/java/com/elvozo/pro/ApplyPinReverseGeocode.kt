package com.elvozo.pro

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.elvozo.pro.utils.OpenStreetMapGeocodingHelper
import kotlinx.coroutines.launch
import org.osmdroid.util.GeoPoint

fun MainActivity.applyPinReverseGeocode(center: GeoPoint) {
    // The target is taken before the suspending lookup, so a switch mid-lookup doesn't send the
    // address to the other field. Any non-PICKUP value counts as drop.
    val target = activePinTarget
    lifecycleScope.launch {
        val address = OpenStreetMapGeocodingHelper.reverseGeocode(center)
        val prefix = if (target == MainActivity.LocationTarget.PICKUP) "Pickup: " else "Drop: "
        riderBinding?.tvPinLocationCallout?.text = "$prefix$address"
        
        if (target == MainActivity.LocationTarget.PICKUP) {
            riderBinding?.etPickupAddress?.setText(address)
            riderBinding?.tvPickupModeStatusBadge?.text = "Pin locked ✓"
            riderBinding?.btnClearPickup?.visibility = View.VISIBLE
        } else {
            riderBinding?.etDropoffAddress?.setText(address)
            riderBinding?.tvDropModeStatusBadge?.text = "Pin locked ✓"
            riderBinding?.btnClearDropoff?.visibility = View.VISIBLE
        }
    }
}
