/*
 * Fetches place suggestions for a cleaned query near the live GPS point. It then passes them to
 * populateSuggestions together with the sheet, its binding and the pickup/dropoff flag.
 */
package com.elvozo.pro

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.elvozo.pro.databinding.DialogSmartLocationPickerBinding
import com.elvozo.pro.utils.OpenStreetMapGeocodingHelper
import kotlin.jvm.internal.Ref

internal suspend fun MainActivity.loadSmartLocationSuggestions(
    cleanQ: String,
    sheetBinding: DialogSmartLocationPickerBinding,
    currentEditingFieldIsPickup: Ref.BooleanRef,
    bottomSheet: BottomSheetDialog,
) {
    // 🌐 Fetch OpenStreetMap search suggestions near the live GPS point
    val results = OpenStreetMapGeocodingHelper.searchSuggestions(cleanQ, liveGpsPoint)
    // This runs only after the suspending search has returned.
    populateSuggestions(
        sheetBinding,
        currentEditingFieldIsPickup,
        bottomSheet,
        results,
    )
}
