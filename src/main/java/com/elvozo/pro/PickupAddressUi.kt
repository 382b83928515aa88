package com.elvozo.pro

import android.view.View

/**
 * Updates the pickup text field and status badge with a reverse-geocoded address.
 * Also makes the clear-pickup button visible.
 */
internal fun MainActivity.updatePickupAddressUi(addrText: String) {
    // Does nothing when riderBinding is null.
    riderBinding?.let { b ->
        b.etPickupAddress.setText(addrText)
        b.tvPickupModeStatusBadge.text = "Pin locked ✓"
        b.btnClearPickup.visibility = View.VISIBLE
    }
}
