/*
 * Drives suggestion search for the pickup field of the location picker sheet, mirroring the drop
 * watcher but gated on the opposite value of the shared flag. Each change updates the pickup clear
 * button. While pickup is being edited, it cancels the job in the shared Ref holder and launches a
 * 250 ms debounced geocoder lookup. The lookup's results are handed to populateSuggestions.
 */
package com.elvozo.pro

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.elvozo.pro.databinding.DialogSmartLocationPickerBinding
import com.elvozo.pro.utils.OpenStreetMapGeocodingHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class PickupSearchWatcher(
    private val sheetBinding: DialogSmartLocationPickerBinding,
    private val currentEditingFieldIsPickup: Ref.BooleanRef,
    private val searchJob: Ref.ObjectRef<Job?>,
    private val activity: MainActivity,
    private val bottomSheet: BottomSheetDialog
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        val q = s?.toString()?.trim() ?: ""
        // The live GPS placeholder label counts as empty here, so the clear button stays hidden
        // while it is shown.
        sheetBinding.btnPickerClearPickup.visibility = if (q.isEmpty() || q == "Current Location (GPS Live)") View.GONE else View.VISIBLE
        // When the flag is false the drop field is active, and this watcher leaves the shared job
        // untouched.
        if (currentEditingFieldIsPickup.element) {
            // A job still waiting in its delay is cancelled here, so it never reaches the geocoder
            // or the suggestion list.
            searchJob.element?.cancel()
            searchJob.element = activity.lifecycleScope.launch {
                // Debounce typing before querying the geocoder
                delay(250)
                // The live GPS placeholder label is searched as an empty query
                val cleanQ = if (q == "Current Location (GPS Live)") "" else q
                val results = OpenStreetMapGeocodingHelper.searchSuggestions(
                    cleanQ,
                    proximity = activity.liveGpsPoint
                )
                // These results are for whatever text was typed when this job launched.
                activity.populateSuggestions(sheetBinding, currentEditingFieldIsPickup, bottomSheet, results)
            }
        }
    }
    override fun afterTextChanged(s: Editable?) {}
}
