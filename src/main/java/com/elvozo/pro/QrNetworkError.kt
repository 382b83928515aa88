/*
 * Shows a short toast when the QR token validation request fails.
 */
package com.elvozo.pro

import android.widget.Toast

internal fun MainActivity.showQrNetworkError() {
            Toast.makeText(this, "Network error validating QR token.", Toast.LENGTH_SHORT).show()
        }
