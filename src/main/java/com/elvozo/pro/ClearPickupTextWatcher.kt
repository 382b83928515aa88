/*
 * Shows the pickup clear button only when the trimmed pickup text is non-empty and differs from
 * the live-GPS label, and hides it otherwise.
 */
package com.elvozo.pro

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.elvozo.pro.databinding.FragmentRiderBinding

class ClearPickupTextWatcher(private val binder: FragmentRiderBinding) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        val text = s?.toString()?.trim() ?: ""
        // Trimming first means text made only of spaces also hides the button.
        if (text.isEmpty() || text == "Current Location (GPS Live)") {
            binder.btnClearPickup.visibility = View.GONE
        } else {
            binder.btnClearPickup.visibility = View.VISIBLE
        }
    }
    override fun afterTextChanged(s: Editable?) {}
}
