package com.elvozo.pro

import android.view.View

/**
 * Updates the pickup text field and status badge with a reverse-geocoded address.
 * Also makes the clear-pickup button visible.
 */
internal fun MainActivity.updatePickupAddressUi(addrText: kotlin.jvm.internal.Ref.ObjectRef<String>) {
    // Does nothing when riderBinding is null; addrText.element is read at call time.
    riderBinding?.let { b ->
        b.etPickupAddress.setText(addrText.element)
        b.tvPickupModeStatusBadge.text = "Pin locked ✓"
        b.btnClearPickup.visibility = View.VISIBLE
    }
}
