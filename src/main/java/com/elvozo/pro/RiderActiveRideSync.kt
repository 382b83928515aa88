/*
 * Keeps the rider's ride in step with the server by polling it. A single job, riderSyncJob, is
 * replaced on each start. It loops on IO while the ride is still active and its status rank is
 * under 4, and it switches to the main thread for each answer. syncServerRide pulls captain,
 * vehicle, location and fare fields out of either a polled ride or a socket payload, using empty
 * strings and 0.0 for missing values.
 */
package com.elvozo.pro

import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.elvozo.pro.network.SocketManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import org.json.JSONObject

/** Polls GET /api/rides/{id} every few seconds while the ride runs, in case a listener or event is missed. */
fun MainActivity.startRiderActiveRideSync(rideId: String) {
    // Cancels any earlier poll so only one runs at a time.
    riderSyncJob?.cancel()
    riderSyncJob = lifecycleScope.launch(Dispatchers.IO) {
        // Stops once the active ride changes or riderStatusRank of the last status reaches 4.
        while (isActive && activeRideId == rideId && riderStatusRank(lastRiderStatus) < 4) {
            try {
                val req = Request.Builder().url("${SocketManager.serverUrl}/api/rides/$rideId").get().build()
                // A non-success response gives null, and a missing body parses as "{}", which has
                // no "ride".
                val ride = httpClient.newCall(req).execute().use { resp ->
                    if (resp.isSuccessful) JSONObject(resp.body?.string() ?: "{}").optJSONObject("ride") else null
                }
                val st = ride?.optString("status").orEmpty()
                if (ride != null && st.isNotEmpty()) {
                    // The state update runs on the main thread; the poll itself stays on IO.
                    withContext(Dispatchers.Main) { syncServerRide(this@startRiderActiveRideSync, rideId, ride, st, polled = true) }
                }
            } catch (e: Exception) {
                // A failed request is logged and the loop carries on after the delay.
                Log.w("ElvoZo", "Ride sync of $rideId failed: ${e.message}")
            }
            delay(4000)
        }
    }
}

/** Hands a server ride (the poll's answer or a socket payload) on to syncRiderRideState. */
internal suspend fun CoroutineScope.syncServerRide(activity: MainActivity, rideId: String, ride: JSONObject, st: String, polled: Boolean) {
    val loc = ride.optJSONObject("captainLocation")
    val name = ride.optString("captainName")
    val phone = ride.optString("captainPhone")
    val id = ride.optString("captainId")
    val plate = ride.optJSONObject("vehicle")?.optString("plateNumber").orEmpty()
    val lat = loc?.optDouble("lat", 0.0) ?: 0.0
    val lng = loc?.optDouble("lng", 0.0) ?: 0.0
    val fare = ride.optJSONObject("pricing")?.optDouble("totalFare", 0.0) ?: 0.0
    // Polled answers take launchRiderRideSync and socket payloads take syncRiderRideDirect.
    if (polled) launchRiderRideSync(activity, rideId, st, name, phone, id, plate, lat, lng, fare)
    else syncRiderRideDirect(activity, rideId, st, name, phone, id, plate, lat, lng, fare)
}
