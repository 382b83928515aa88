/*
 * Drives suggestion search for the drop field of the location picker sheet. On every text change
 * it updates the drop clear button. When the shared Ref flag shows the drop field is the one being
 * edited, it replaces the job in the shared Ref holder with a debounced geocoder lookup. That
 * lookup's results go to the activity's suggestion list.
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

class DropSearchWatcher(
    private val sheetBinding: DialogSmartLocationPickerBinding,
    private val currentEditingFieldIsPickup: Ref.BooleanRef,
    private val searchJob: Ref.ObjectRef<Job?>,
    private val activity: MainActivity,
    private val bottomSheet: BottomSheetDialog
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        val q = s?.toString()?.trim() ?: ""
        // The text is trimmed first, so whitespace-only input also hides the clear button.
        sheetBinding.btnPickerClearDrop.visibility = if (q.isEmpty()) View.GONE else View.VISIBLE
        if (!currentEditingFieldIsPickup.element) {
            // Cancelling the previous job during its delay stops it before it queries, so only a
            // pause of 250 ms or more reaches the geocoder.
            searchJob.element?.cancel()
            searchJob.element = activity.lifecycleScope.launch {
                // Debounce typing before querying the geocoder
                delay(250)
                // Results are biased toward the activity's live GPS point.
                val results = OpenStreetMapGeocodingHelper.searchSuggestions(
                    q,
                    proximity = activity.liveGpsPoint
                )
                activity.populateSuggestions(sheetBinding, currentEditingFieldIsPickup, bottomSheet, results)
            }
        }
    }
    override fun afterTextChanged(s: Editable?) {}
}
