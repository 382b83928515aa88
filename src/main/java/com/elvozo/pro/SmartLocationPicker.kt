package com.elvozo.pro

import com.elvozo.pro.databinding.DialogSmartLocationPickerBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job

/** dialog_smart_location_picker in a bottom sheet; typing fills suggestions for the field in focus. */
fun MainActivity.showSmartLocationPicker(editPickup: Boolean) {
    val b = riderBinding ?: return
    val sheet = DialogSmartLocationPickerBinding.inflate(layoutInflater)
    val dialog = BottomSheetDialog(this)
    dialog.setContentView(sheet.root)
    val editingPickup = Ref.BooleanRef().apply { element = editPickup }
    val searchJob = Ref.ObjectRef<Job?>()
    sheet.etPickerPickup.setOnFocusChangeListener { _, has -> if (has) editingPickup.element = true }
    sheet.etPickerDrop.setOnFocusChangeListener { _, has -> if (has) editingPickup.element = false }
    sheet.etPickerPickup.addTextChangedListener(PickupSearchWatcher(sheet, editingPickup, searchJob, this, dialog))
    sheet.etPickerDrop.addTextChangedListener(DropSearchWatcher(sheet, editingPickup, searchJob, this, dialog))
    // Filling the fields runs the first search, for the field being edited.
    sheet.etPickerPickup.setText(b.etPickupAddress.text)
    sheet.etPickerDrop.setText(b.etDropoffAddress.text)
    (if (editPickup) sheet.etPickerPickup else sheet.etPickerDrop).requestFocus()

    val pickupLive = { useLivePickup(); sheet.etPickerPickup.setText("Current Location (GPS Live)") }
    sheet.btnPickerGpsPickup.setOnClickListener { pickupLive() }
    sheet.btnPickerActionLiveGps.setOnClickListener { pickupLive() }
    sheet.btnPickerClearPickup.setOnClickListener { sheet.etPickerPickup.setText("") }
    sheet.btnPickerClearDrop.setOnClickListener { sheet.etPickerDrop.setText("") }
    sheet.btnPickerSwap.setOnClickListener {
        swapPickupAndDrop()
        sheet.etPickerPickup.setText(b.etPickupAddress.text)
        sheet.etPickerDrop.setText(b.etDropoffAddress.text)
    }
    sheet.btnPickerActionMapPin.setOnClickListener {
        activePinTarget = if (editingPickup.element) MainActivity.LocationTarget.PICKUP else MainActivity.LocationTarget.DROP
        dialog.dismiss()
        setRiderLocationMode("PIN")
    }
    sheet.btnPickerActionHome.setOnClickListener { dialog.dismiss(); openSavedPlace("Home") }
    sheet.btnPickerActionWork.setOnClickListener { dialog.dismiss(); openSavedPlace("Work") }
    sheet.btnPickerConfirmDrop.setOnClickListener {
        val q = sheet.etPickerDrop.text.toString().trim()
        if (q.isNotEmpty()) {
            b.etDropoffAddress.setText(q)
            performDropoffSearch(q)
            dialog.dismiss()
        }
    }
    sheet.btnCloseLocationPicker.setOnClickListener { dialog.dismiss() }
    dialog.show()
}
