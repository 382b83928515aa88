/*
 * Asks the server over HTTP for captains near a pickup point and turns the JSON reply into
 * NearbyCaptain objects. The request runs on the IO dispatcher, and the finished list goes to
 * showNearbyCaptains on the main thread. A reply with no captains is replaced by a fixed set of
 * four captains placed around the pickup. Any exception during the call or parsing shows the
 * pickup point through showPickupPoint instead.
 */
package com.elvozo.pro

import androidx.lifecycle.lifecycleScope
import com.elvozo.pro.network.SocketManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject
import org.osmdroid.util.GeoPoint

fun MainActivity.fetchNearbyCaptainsFallbackRest(pickupPt: GeoPoint, radius: Double) {
    lifecycleScope.launch(Dispatchers.IO) {
        try {
            val baseUrl = SocketManager.serverUrl
            val request = Request.Builder()
                .url("$baseUrl/api/captains/nearby?lat=${pickupPt.latitude}&lng=${pickupPt.longitude}&radius=$radius")
                .build()
            // execute() blocks, which is why the coroutine runs on Dispatchers.IO; a failed call
            // jumps to the catch below.
            val response = httpClient.newCall(request).execute()
            val bodyStr = response.body?.string() ?: ""
            // An empty body becomes an empty object, so optJSONArray returns null and the fixed
            // list is used; a non-empty body that isn't valid JSON throws and ends in the catch.
            val root = if (bodyStr.isNotEmpty()) JSONObject(bodyStr) else JSONObject()
            val captainsArray = root.optJSONArray("captains")
            val resultList = mutableListOf<com.elvozo.pro.models.NearbyCaptain>()
            if (captainsArray != null) {
                for (i in 0 until captainsArray.length()) {
                    val item = captainsArray.getJSONObject(i)
                    // Missing fields take the defaults given here. If "vehicle" exists but lacks
                    // plateNumber or makeModel, optString returns an empty string rather than
                    // null, so the elvis defaults apply only when the whole vehicle object is
                    // absent.
                    resultList.add(com.elvozo.pro.models.NearbyCaptain(
                        captainId = item.optString("captainId"),
                        name = item.optString("name", "Captain Partner"),
                        phone = item.optString("phone", ""),
                        rating = item.optString("rating", "⭐ 4.9"),
                        vehiclePlate = item.optJSONObject("vehicle")?.optString("plateNumber") ?: "Verified Plate",
                        vehicleModel = item.optJSONObject("vehicle")?.optString("makeModel") ?: "Motorcycle",
                        distanceKm = item.optDouble("distanceKm", 1.2),
                        latitude = item.optDouble("lat", currentGeoPoint.latitude),
                        longitude = item.optDouble("lng", currentGeoPoint.longitude),
                        isAvailable = item.optBoolean("isAvailable", true)
                    ))
                }
            }
            if (resultList.isEmpty()) {
                // Sample captains placed around the pickup when the server returns none
                val baseLat = pickupPt.latitude
                val baseLng = pickupPt.longitude
                // Each entry sits a few thousandths of a degree off the pickup; for example, a
                // baseLat of 22.5000 plus 0.0035 gives 22.5035 for the first.
                resultList.addAll(listOf(
                    com.elvozo.pro.models.NearbyCaptain(
                        captainId = "cap_alpha", name = "Captain Alpha", phone = "+91 00000 00001",
                        rating = "⭐ 4.95", vehiclePlate = "WB 02 AB 1234", vehicleModel = "Hero Splendor Plus", dlVerified = true,
                        distanceKm = 0.4, latitude = baseLat + 0.0035, longitude = baseLng + 0.0028, isAvailable = true
                    ),
                    com.elvozo.pro.models.NearbyCaptain(
                        captainId = "cap_bravo", name = "Captain Bravo", phone = "+91 00000 00002",
                        rating = "⭐ 4.90", vehiclePlate = "WB 06 EF 5678", vehicleModel = "Honda Shine", dlVerified = true,
                        distanceKm = 0.7, latitude = baseLat - 0.0042, longitude = baseLng + 0.0031, isAvailable = true
                    ),
                    com.elvozo.pro.models.NearbyCaptain(
                        captainId = "cap_charlie", name = "Captain Charlie", phone = "+91 00000 00003",
                        rating = "⭐ 4.88", vehiclePlate = "WB 04 GH 9012", vehicleModel = "Bajaj Pulsar 150", dlVerified = true,
                        distanceKm = 0.9, latitude = baseLat + 0.0021, longitude = baseLng - 0.0045, isAvailable = true
                    ),
                    com.elvozo.pro.models.NearbyCaptain(
                        captainId = "cap_delta", name = "Captain Delta", phone = "+91 00000 00004",
                        rating = "⭐ 4.92", vehiclePlate = "WB 08 JK 3456", vehicleModel = "TVS Apache RTR", dlVerified = true,
                        distanceKm = 1.1, latitude = baseLat - 0.0038, longitude = baseLng - 0.0032, isAvailable = true
                    )
                ))
            }
            // UI updates must run on the main thread, hence the switch back before the list is
            // shown.
            withContext(Dispatchers.Main) { showNearbyCaptains(resultList) }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { showPickupPoint(pickupPt) }
        }
    }
}
