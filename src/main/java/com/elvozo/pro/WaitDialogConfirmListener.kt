package com.elvozo.pro

import android.content.DialogInterface
import android.widget.EditText
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

internal class WaitDialogConfirmListener(
    private val totalKmEarned: EditText,
    private val activity: MainActivity,
    private val serverWaitReached: Ref.BooleanRef,
    private val hostActivity: MainActivity,
    private val startTripCallback: Function0<*>
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        onWaitDialogConfirm(totalKmEarned, activity, serverWaitReached, hostActivity, startTripCallback, dialog, which)
    }

}
