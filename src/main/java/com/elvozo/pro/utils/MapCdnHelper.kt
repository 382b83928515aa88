/*
 * Supplies map settings for osmdroid views: a shared tile source, a Maps API key and the view
 * setup. The key starts as a built-in default. init replaces it with a non-empty saved preference,
 * and it is then kept in step with the config/maps Firestore document, which is seeded if it does
 * not exist. Calling init before syncRemoteMapConfig means a missing document is seeded with the
 * saved key rather than the default.
 */
package com.elvozo.pro.utils

import android.content.Context
import android.util.Log
import android.view.View
import androidx.preference.PreferenceManager
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import org.osmdroid.tileprovider.tilesource.ITileSource
import org.osmdroid.tileprovider.tilesource.XYTileSource
import org.osmdroid.views.MapView

object MapCdnHelper {
    private const val TAG = "ElvoZoMap"
    private const val PREF_MAPS_API_KEY = "pref_dynamic_maps_api_key"

    // Maps API key, overridable from saved preferences and the remote Firestore config
    var currentMapsApiKey: String = "YOUR_MAPS_API_KEY"
        /**
         * Written only by init and by the snapshot listener below.
         */
        private set

    // OpenStreetMap tile source with two mirror base URLs
    val OSM_CLEAN_ENGINE: ITileSource = XYTileSource(
        "ElvoZoCleanMap_v3",
        0, 19, 256, ".png",
        arrayOf(
            "https://tile.openstreetmap.org/",
            "https://tile.openstreetmap.de/"
        ),
        "© OpenStreetMap contributors"
    )

    fun init(context: Context) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(context)
        prefs.getString(PREF_MAPS_API_KEY, null)?.let {
            // An empty saved value is ignored, leaving the current key in place.
            if (it.isNotEmpty()) currentMapsApiKey = it
        }
    }

    fun syncRemoteMapConfig(db: FirebaseFirestore, context: Context) {
        try {
            // The returned registration is not kept, so the listener stays attached, firing once
            // with the current document and again on each later change.
            db.collection("config").document("maps").addSnapshotListener { snapshot, e ->
                if (e == null && snapshot != null && snapshot.exists()) {
                    val remoteKey = snapshot.getString("maps_api_key")
                    // Saving only when the key differs avoids rewriting the preference on every
                    // snapshot.
                    if (!remoteKey.isNullOrEmpty() && remoteKey != currentMapsApiKey) {
                        currentMapsApiKey = remoteKey
                        PreferenceManager.getDefaultSharedPreferences(context)
                            .edit().putString(PREF_MAPS_API_KEY, remoteKey).apply()
                        Log.d(TAG, "⚡ Dynamic Map API Key auto-updated from cloud")
                    }
                } else if (e == null) {
                    // No remote config document: seed the default one. A listener error writes
                    // nothing, so a remote key is never overwritten; merge keeps fields not listed here.
                    try {
                        db.collection("config").document("maps").set(
                            mapOf(
                                "maps_api_key" to currentMapsApiKey,
                                "tile_provider" to "OSM_CLEAN_ENGINE",
                                "auto_fix_active" to true,
                                "watermark_free" to true,
                                "updatedAt" to Timestamp.now()
                            ),
                            SetOptions.merge()
                        )
                    } catch (err: Exception) {}
                }
            }
        } catch (ex: Exception) {
            // This catch covers only registering the listener, not errors raised inside the
            // callback.
            Log.w(TAG, "Map remote config listener error: ${ex.message}")
        }
    }

    fun optimizeMapView(mapView: MapView, isDarkMode: Boolean = false) {
        try {
            // Tiles cached from an earlier source are dropped before the switch, and a failure
            // here does not stop the rest of the setup.
            mapView.tileProvider.clearTileCache()
        } catch (e: Exception) {}

        mapView.setTileSource(OSM_CLEAN_ENGINE)
        mapView.setTilesScaledToDpi(true)
        // The world is drawn once instead of repeating along either axis.
        mapView.isHorizontalMapRepetitionEnabled = false
        mapView.isVerticalMapRepetitionEnabled = false
        mapView.setMultiTouchControls(true)
        mapView.setMinZoomLevel(4.0)
        mapView.setMaxZoomLevel(20.0)
        
        // Render the map on a hardware layer
        mapView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
    }
}
