/*
 * Counts the badge down once a second, reposting itself through the handler until the shared count
 * reaches zero.
 */
package com.elvozo.pro

import android.os.Handler
import com.elvozo.pro.databinding.SheetDriverBidsBinding
import kotlin.jvm.internal.Ref

class BidsTimerRunnable(private val remainingSeconds: Ref.IntRef, private val sheetBinding: SheetDriverBidsBinding, private val timerHandler: Handler) : Runnable {
    override fun run() {
        if (remainingSeconds.element > 0) {
            sheetBinding.tvBidsLiveBadge.text = "⏳ ${remainingSeconds.element}s LEFT"
            // From 3 it shows 3s, 2s, 1s, then the refreshed text.
            remainingSeconds.element--
            timerHandler.postDelayed(this, 1000L)
        } else {
            sheetBinding.tvBidsLiveBadge.text = "● BIDS REFRESHED"
        }
    }
}
