/*
 * Lets the captain set a go-home destination. The dialog's field can be filled from the rider's
 * saved Home or Work address in the default SharedPreferences, and the activate button stores the
 * trimmed text. activateGoHomeFilter writes it locally and merges it into the captain's Firestore
 * document, returning true so that the caller dismisses the dialog only on success.
 */
package com.elvozo.pro

import android.util.Log
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.elvozo.pro.databinding.DialogSetDestinationBinding
import com.google.firebase.Timestamp
import com.google.firebase.firestore.SetOptions

/** The keys the rider's saved Home and Work places go under (SavedPlaceChips, saveSavedPlace's keyAddr). */
internal const val PREF_HOME_ADDR = "saved_home_address"
internal const val PREF_WORK_ADDR = "saved_work_address"

fun MainActivity.showSetDestinationDialog() {
    val b = DialogSetDestinationBinding.inflate(layoutInflater)
    val prefs = PreferenceManager.getDefaultSharedPreferences(this)
    val dialog = AlertDialog.Builder(this).setView(b.root).create()
    // Reads a saved place by its preference key; a missing or blank value only shows a toast and
    // leaves the field as typed.
    val fillFrom = { key: String, label: String ->
        val saved = prefs.getString(key, null)
        if (saved.isNullOrBlank()) Toast.makeText(this, "No $label place saved yet", Toast.LENGTH_SHORT).show()
        else b.etHomeDestination.setText(saved)
    }
    b.chipPresetHome.setOnClickListener { fillFrom(PREF_HOME_ADDR, "Home") }
    b.chipPresetWork.setOnClickListener { fillFrom(PREF_WORK_ADDR, "Work") }
    b.btnActivateGoHomeFilter.setOnClickListener { if (activateGoHomeFilter(b.etHomeDestination.text.toString())) dialog.dismiss() }
    b.btnCloseDestination.setOnClickListener { dialog.dismiss() }
    dialog.show()
}

/** Stores the captain's go-home destination (prefs and captains/{uid}); an empty one is refused. */
internal fun MainActivity.activateGoHomeFilter(entered: String): Boolean {
    val destination = entered.trim()
    if (destination.isEmpty()) {
        Toast.makeText(this, "Enter where you are heading", Toast.LENGTH_SHORT).show()
        return false
    }
    // The local copy is written before Firestore. The Firestore set has no listeners, so success
    // is reported without waiting for the server.
    PreferenceManager.getDefaultSharedPreferences(this).edit().putString("captain_go_home_destination", destination).apply()
    // SetOptions.merge keeps the captain document's other fields; goHomeActive is always set true
    // here.
    firestore.collection("captains").document(userId).set(mapOf(
        "goHomeDestination" to destination,
        "goHomeActive" to true,
        "goHomeUpdatedAt" to Timestamp.now()
    ), SetOptions.merge())
    Log.d("ElvoZo", "Go-home filter on: $destination")
    Toast.makeText(this, "🏠 Go-home on: rides towards $destination come first", Toast.LENGTH_SHORT).show()
    return true
}
