/*
 * Runs a geocoder suggestion search for q, biased toward the live GPS point, and passes the
 * results directly to populateSuggestions. Unlike the text watchers it has no debounce or
 * cancellation, and it must run inside a coroutine because it suspends.
 */
package com.elvozo.pro

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.elvozo.pro.databinding.DialogSmartLocationPickerBinding
import com.elvozo.pro.utils.OpenStreetMapGeocodingHelper
import kotlin.jvm.internal.Ref

suspend fun MainActivity.searchSuggestionsAndPopulate(
    q: String,
    sheetBinding: DialogSmartLocationPickerBinding,
    currentEditingFieldIsPickup: Ref.BooleanRef,
    bottomSheet: BottomSheetDialog
) {
    val results = OpenStreetMapGeocodingHelper.searchSuggestions(q, proximity = liveGpsPoint)
    populateSuggestions(sheetBinding, currentEditingFieldIsPickup, bottomSheet, results)
}
