/*
 * Puts a chosen drop address on the rider screen, shows its clear button and badges it locked.
 */
package com.elvozo.pro

import android.view.View

fun MainActivity.applyDropAddress(addrText: String) {
        riderBinding?.let { b ->
            b.etDropoffAddress.setText(addrText)
            b.btnClearDropoff.visibility = View.VISIBLE
            b.tvDropModeStatusBadge.text = "Pin locked ✓"
        }
    }
