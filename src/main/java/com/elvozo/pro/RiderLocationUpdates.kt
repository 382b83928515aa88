/*
 * Starts the rider's location feed. It asks for location permission when neither fine nor coarse
 * is already granted. It then sends the last known fix and a high-accuracy update every 5 s into
 * the same FetchGpsLocationCallback, and removes the updates when the activity is destroyed.
 * reverseGeocodeLiveLocation looks up a point's address in a coroutine and applies it as the live
 * pickup address.
 */
package com.elvozo.pro

import android.Manifest
import android.content.pm.PackageManager
import android.os.Looper
import android.util.Log
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.lifecycleScope
import com.elvozo.pro.utils.OpenStreetMapGeocodingHelper
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import kotlinx.coroutines.launch
import org.osmdroid.util.GeoPoint

/** Asks for the location permission when needed, then feeds every fix to FetchGpsLocationCallback. */
fun MainActivity.startRiderLocationUpdates() {
    val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    // Either permission is enough to proceed.
    if (perms.any { ContextCompat.checkSelfPermission(this, it) == PackageManager.PERMISSION_GRANTED }) {
        requestRiderLocationFixes()
    } else {
        // If the user grants at least one permission, updates start; a full refusal leaves
        // location off.
        activityResultRegistry.register("rider_location", ActivityResultContracts.RequestMultiplePermissions()) { granted ->
            if (granted.values.any { it }) requestRiderLocationFixes()
        }.launch(perms)
    }
}

private fun MainActivity.requestRiderLocationFixes() {
    // Without Google Play services (e.g. under Robolectric) there is no fused provider: no fixes.
    try {
        val client = LocationServices.getFusedLocationProviderClient(this)
        val onFix = FetchGpsLocationCallback(this)
        val callback = object : LocationCallback() {
            // Each batch of updates hands only its latest location to the same handler.
            override fun onLocationResult(result: LocationResult) = onFix(result.lastLocation)
        }
        // The cached fix, possibly null, goes to the handler before live updates begin.
        client.lastLocation.addOnSuccessListener { onFix(it) }
        // Updates are delivered on the main looper, so the handler runs on the UI thread.
        client.requestLocationUpdates(LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5000).build(), callback, Looper.getMainLooper())
        // Ties removal of the updates to the activity's ON_DESTROY.
        lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) client.removeLocationUpdates(callback)
        })
    } catch (e: Exception) {
        Log.w("ElvoZo", "Fused location unavailable: ${e.message}")
    }
}

fun MainActivity.reverseGeocodeLiveLocation(point: GeoPoint) {
    lifecycleScope.launch { applyLivePickupAddress(OpenStreetMapGeocodingHelper.reverseGeocode(point)) }
}
