package com.elvozo.pro

import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast

fun autoLaunchGoogleMapsNavigation(activity: MainActivity, lat: Double, lng: Double, label: String) {
    try {
        // Turn-by-turn driving navigation inside the Google Maps app
        val gmmIntentUri = Uri.parse("google.navigation:q=$lat,$lng&mode=d")
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        // Pinned to the Google Maps package; if it is absent, startActivity throws and the geo:
        // fallback below runs instead.
        mapIntent.setPackage("com.google.android.apps.maps")
        mapIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        
        // Send them straight into active system navigation!
        activity.startActivity(mapIntent)
        Log.d("ElvoZo", "🗺️ Auto-launched Google Maps navigation to $label ($lat, $lng)")
    } catch (e: Exception) {
        // Fallback for any system without Google Maps registered
        // Try standard map coordinate lookup
        try {
            // A generic geo: URI any map app may handle; the label in parentheses names the pin.
            val fallbackUri = Uri.parse("geo:$lat,$lng?q=$lat,$lng($label)")
            val fallbackIntent = Intent(Intent.ACTION_VIEW, fallbackUri)
            fallbackIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // If no app handles geo: either, this throws and only a toast is shown.
            activity.startActivity(fallbackIntent)
        } catch (ex: Exception) {
            // Last resort fallback toast message
            Toast.makeText(activity, "Navigating to $label ($lat, $lng)", Toast.LENGTH_SHORT).show()
        }
    }
}
