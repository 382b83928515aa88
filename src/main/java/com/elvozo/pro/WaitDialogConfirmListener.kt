/*
 * Adapts a dialog button click to onWaitDialogConfirm. It forwards the distance field, both
 * MainActivity references, the shared BooleanRef flag and the completion callback, along with the
 * clicked dialog and button index.
 */
package com.elvozo.pro

import android.content.DialogInterface
import android.widget.EditText
import kotlin.jvm.internal.Ref

/**
 * The BooleanRef is a mutable box, so any change made through it is seen by every holder of the
 * same ref.
 */
internal class WaitDialogConfirmListener(
    private val distanceInput: EditText,
    private val activity: MainActivity,
    private val serverWaitReached: Ref.BooleanRef,
    private val hostActivity: MainActivity,
    private val startCompletion: () -> Unit
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        onWaitDialogConfirm(distanceInput, activity, serverWaitReached, hostActivity, startCompletion, dialog, which)
    }

}
