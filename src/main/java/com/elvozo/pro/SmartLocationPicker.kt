/*
 * Opens a bottom-sheet location picker for the rider. It copies the pickup and drop texts from the
 * main screen and searches for suggestions for the field being edited. Which field that is lives
 * in a shared BooleanRef: focus changes switch it, and the text watchers and suggestion loaders
 * read it. The watchers also share one job holder, searchJob. Choices flow back to the main screen
 * through the GPS pickup, swap, map pin, saved places and a confirmed drop search.
 */
package com.elvozo.pro

import androidx.lifecycle.lifecycleScope
import com.elvozo.pro.databinding.DialogSmartLocationPickerBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** dialog_smart_location_picker in a bottom sheet; typing fills suggestions for the field in focus. */
fun MainActivity.showSmartLocationPicker(editPickup: Boolean) {
    val b = riderBinding ?: return
    val sheet = DialogSmartLocationPickerBinding.inflate(layoutInflater)
    val dialog = BottomSheetDialog(this)
    dialog.setContentView(sheet.root)
    // A Ref lets the focus listeners, watchers and loaders see and change the same flag after this
    // function returns.
    val editingPickup = Ref.BooleanRef().apply { element = editPickup }
    val searchJob = Ref.ObjectRef<Job?>()
    // Filled and focused before the watchers and focus listeners exist, so only the loader searches.
    sheet.etPickerPickup.setText(b.etPickupAddress.text)
    sheet.etPickerDrop.setText(b.etDropoffAddress.text)
    val edited = if (editPickup) sheet.etPickerPickup else sheet.etPickerDrop
    edited.requestFocus()
    // The GPS label text is turned into an empty query, so that label itself is not searched for.
    val query = { f: android.widget.EditText -> f.text.toString().trim().let { if (it == "Current Location (GPS Live)") "" else it } }
    lifecycleScope.launch { loadSmartLocationSuggestions(query(edited), sheet, editingPickup, dialog) }
    // Moving to the other field searches its text at once.
    sheet.etPickerPickup.setOnFocusChangeListener { _, has ->
        if (has) { editingPickup.element = true; lifecycleScope.launch { searchSuggestionsAndPopulate(query(sheet.etPickerPickup), sheet, editingPickup, dialog) } }
    }
    sheet.etPickerDrop.setOnFocusChangeListener { _, has ->
        if (has) { editingPickup.element = false; lifecycleScope.launch { searchSuggestionsAndPopulate(query(sheet.etPickerDrop), sheet, editingPickup, dialog) } }
    }
    sheet.etPickerPickup.addTextChangedListener(PickupSearchWatcher(sheet, editingPickup, searchJob, this, dialog))
    sheet.etPickerDrop.addTextChangedListener(DropSearchWatcher(sheet, editingPickup, searchJob, this, dialog))

    val pickupLive = { useLivePickup(); sheet.etPickerPickup.setText("Current Location (GPS Live)") }
    sheet.btnPickerGpsPickup.setOnClickListener { pickupLive() }
    sheet.btnPickerActionLiveGps.setOnClickListener { pickupLive() }
    sheet.btnPickerClearPickup.setOnClickListener { sheet.etPickerPickup.setText("") }
    sheet.btnPickerClearDrop.setOnClickListener { sheet.etPickerDrop.setText("") }
    sheet.btnPickerSwap.setOnClickListener {
        // After swapPickupAndDrop the sheet reloads both fields from the main screen, so the sheet
        // shows the swapped texts too.
        swapPickupAndDrop()
        sheet.etPickerPickup.setText(b.etPickupAddress.text)
        sheet.etPickerDrop.setText(b.etDropoffAddress.text)
    }
    sheet.btnPickerActionMapPin.setOnClickListener {
        // The pin is aimed at whichever field was last in focus, and the sheet closes before pin
        // mode starts.
        activePinTarget = if (editingPickup.element) MainActivity.LocationTarget.PICKUP else MainActivity.LocationTarget.DROP
        dialog.dismiss()
        setRiderLocationMode("PIN")
    }
    sheet.btnPickerActionHome.setOnClickListener { dialog.dismiss(); openSavedPlace("Home") }
    sheet.btnPickerActionWork.setOnClickListener { dialog.dismiss(); openSavedPlace("Work") }
    sheet.btnPickerConfirmDrop.setOnClickListener {
        val q = sheet.etPickerDrop.text.toString().trim()
        // An empty drop does nothing and the sheet stays open. Otherwise the main drop field is
        // set before performDropoffSearch runs.
        if (q.isNotEmpty()) {
            b.etDropoffAddress.setText(q)
            performDropoffSearch(q)
            dialog.dismiss()
        }
    }
    sheet.btnCloseLocationPicker.setOnClickListener { dialog.dismiss() }
    dialog.show()
}
