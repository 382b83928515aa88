/*
 * Success callback for a Void result; it only writes a debug log.
 */
package com.elvozo.pro

import android.util.Log

val onCallAcceptedSuccess = object : (Void?) -> Unit {
    override fun invoke(it: Void?) {
        Log.d("ElvoZo", "✅ CALL_ACCEPTED written to Firestore successfully!")
    }
}
