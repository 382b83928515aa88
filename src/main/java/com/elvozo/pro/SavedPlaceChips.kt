/*
 * Fills the drop from shortcut chips. The source is either a saved Home or Work place from default
 * shared preferences, or the dropoff of the rider's latest ride in Firestore. With no place saved,
 * a dialog asks for an address and hands it to saveSavedPlace.
 */
package com.elvozo.pro

import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import kotlinx.coroutines.launch
import org.osmdroid.util.GeoPoint

/** Home or Work: the saved place becomes the drop; with none saved, saveSavedPlace's prompt. */
fun MainActivity.openSavedPlace(type: String) {
    val key = type.lowercase()
    val prefs = PreferenceManager.getDefaultSharedPreferences(this)
    // Keys follow the lowercased type, e.g. saved_home_address; the address alone decides whether
    // a place counts as saved.
    val address = prefs.getString("saved_${key}_address", null)
    if (address != null) {
        setDropPoint(GeoPoint(prefs.getFloat("saved_${key}_lat", 0f).toDouble(), prefs.getFloat("saved_${key}_lng", 0f).toDouble()), address)
        return
    }
    val input = EditText(this).apply { hint = "$type address" }
    AlertDialog.Builder(this)
        .setTitle("Set your $type address")
        .setView(input)
        .setPositiveButton("Save") { _, _ ->
            val entered = input.text.toString().trim()
            // A blank entry saves nothing.
            if (entered.isNotEmpty()) lifecycleScope.launch {
                saveSavedPlace(entered, "saved_${key}_address", "saved_${key}_lat", "saved_${key}_lng", type)
            }
        }
        .setNegativeButton("Cancel", null)
        .show()
}

/** The drop of the rider's latest ride. */
fun MainActivity.useRecentDrop() {
    firestore.collection("rides").whereEqualTo("customerId", userId).get().addOnSuccessListener { snap ->
        val last = snap.documents.sortedWith(CreatedAtDescendingComparator()).firstOrNull()
        // Dotted paths read the nested dropoff map that submitRideRequest writes.
        val lat = last?.getDouble("dropoff.latitude")
        val lng = last?.getDouble("dropoff.longitude")
        if (lat == null || lng == null) {
            Toast.makeText(this, "No recent drop yet", Toast.LENGTH_SHORT).show()
        } else {
            setDropPoint(GeoPoint(lat, lng), last.getString("dropoff.address") ?: "Recent drop")
        }
    }
}
