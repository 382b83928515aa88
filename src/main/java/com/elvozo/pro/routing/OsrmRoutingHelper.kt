package com.elvozo.pro.routing

import com.elvozo.pro.models.OsrmRoute
import com.google.gson.JsonParser
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.osmdroid.util.GeoPoint

object OsrmRoutingHelper {

    /** A bike's average city speed, used for the straight-line fallback's duration. */
    private const val FALLBACK_SPEED_KMH = 25.0

    private val client = OkHttpClient.Builder()
        .connectTimeout(2500, TimeUnit.MILLISECONDS)
        .readTimeout(2500, TimeUnit.MILLISECONDS)
        .build()

    /**
     * Road route from the public OSRM service (GeoJSON path, metres, seconds). Any failure gives a
     * straight line between the two points with great-circle distance and the fallback speed.
     */
    suspend fun getDrivingRoute(from: GeoPoint, to: GeoPoint): OsrmRoute = withContext(Dispatchers.IO) {
        try {
            // OSRM takes lon,lat pairs.
            val urlStr = "https://router.project-osrm.org/route/v1/driving/" +
                "${from.longitude},${from.latitude};${to.longitude},${to.latitude}?overview=full&geometries=geojson"
            val request = Request.Builder()
                .url(urlStr)
                .header("User-Agent", "ElvoZoProApp/1.0 (support@geo-app.example)")
                .build()
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    val root = JsonParser.parseString(response.body?.string() ?: "").asJsonObject
                    val route = root.getAsJsonArray("routes").get(0).asJsonObject
                    val coords = route.getAsJsonObject("geometry").getAsJsonArray("coordinates")
                    val points = coords.map { GeoPoint(it.asJsonArray.get(1).asDouble, it.asJsonArray.get(0).asDouble) }
                    if (points.isNotEmpty()) {
                        return@withContext OsrmRoute(points, route.get("distance").asDouble / 1000.0, route.get("duration").asDouble / 60.0)
                    }
                }
            }
        } catch (e: Exception) {
            // Offline or a malformed answer: the straight line below
        }
        // osmdroid's great-circle distance, in metres
        val km = from.distanceToAsDouble(to) / 1000.0
        return@withContext OsrmRoute(listOf(from, to), km, km / FALLBACK_SPEED_KMH * 60.0)
    }
}
