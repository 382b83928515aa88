package com.elvozo.pro

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.elvozo.pro.utils.OpenStreetMapGeocodingHelper
import kotlinx.coroutines.launch
import org.osmdroid.util.GeoPoint

fun MainActivity.applyPinReverseGeocode(center: GeoPoint) {
    lifecycleScope.launch {
        val address = OpenStreetMapGeocodingHelper.reverseGeocode(center)
        // activePinTarget is read after the suspending lookup, so if the target changes
        // mid-lookup, the address goes to the new target. Any non-PICKUP value counts as drop.
        val prefix = if (activePinTarget == MainActivity.LocationTarget.PICKUP) "Pickup: " else "Drop: "
        riderBinding?.tvPinLocationCallout?.text = "$prefix$address"
        
        if (activePinTarget == MainActivity.LocationTarget.PICKUP) {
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
