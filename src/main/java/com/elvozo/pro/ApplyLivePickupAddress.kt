/*
 * Writes a live GPS pickup address into the rider screen unless the rider has set pickup manually.
 */
package com.elvozo.pro

import android.view.View

fun MainActivity.applyLivePickupAddress(addrText: String) {
        if (!isPickupManual) {
            riderBinding?.let { b ->
                b.etPickupAddress.setText(addrText)
                b.tvPickupModeStatusBadge.text = "Live GPS"
                b.btnClearPickup.visibility = View.GONE
            }
        }
    }
