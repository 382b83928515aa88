/*
 * Function object that logs a Firestore ARRIVED confirmation, ignoring its argument.
 */
package com.elvozo.pro

import android.util.Log

object AdvanceCaptainTripStageLogger : (Void?) -> Unit {
    override fun invoke(it: Void?) {
        Log.d("ElvoZo", "✅ Status updated to ARRIVED on Firestore!")
    }
}
