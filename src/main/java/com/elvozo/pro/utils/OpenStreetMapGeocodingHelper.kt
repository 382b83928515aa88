package com.elvozo.pro.utils

import com.google.gson.JsonParser
import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import org.osmdroid.util.GeoPoint

object OpenStreetMapGeocodingHelper {

    /**
     * Connect and read each get 2.5 s. The calls below block on execute(), which is why every
     * function runs on Dispatchers.IO.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(2500, TimeUnit.MILLISECONDS)
        .readTimeout(2500, TimeUnit.MILLISECONDS)
        .build()

    // What a query drops: all but letters of any script (with their marks), digits, whitespace and commas
    private val NOT_SEARCHED = Regex("[^\\p{L}\\p{M}\\p{N}\\s,]")

    // Pre-defined major landmarks with coordinates, matched before any network lookup
    private val landmarkMap = hashMapOf(
        "kolkata" to GeoPoint(22.5726, 88.3639),
        "park street" to GeoPoint(22.5510, 88.3524),
        "esplanade" to GeoPoint(22.5647, 88.3516),
        "howrah" to GeoPoint(22.5855, 88.3468),
        "howrah station" to GeoPoint(22.5830, 88.3426),
        "howrah bridge" to GeoPoint(22.5855, 88.3468),
        "sealdah" to GeoPoint(22.5697, 88.3712),
        "sealdah station" to GeoPoint(22.5697, 88.3712),
        "salt lake" to GeoPoint(22.5702, 88.4332),
        "salt lake sector 5" to GeoPoint(22.5702, 88.4332),
        "sector v" to GeoPoint(22.5702, 88.4332),
        "sector 5" to GeoPoint(22.5702, 88.4332),
        "new town" to GeoPoint(22.5867, 88.4754),
        "eco park" to GeoPoint(22.6148, 88.4645),
        "victoria memorial" to GeoPoint(22.5448, 88.3426),
        "south city" to GeoPoint(22.4996, 88.3629),
        "south city mall" to GeoPoint(22.4996, 88.3629),
        "quest mall" to GeoPoint(22.5392, 88.3656),
        "mani square" to GeoPoint(22.5768, 88.4011),
        "city centre" to GeoPoint(22.5891, 88.4087),
        "ccu" to GeoPoint(22.6547, 88.4467),
        "kolkata airport" to GeoPoint(22.6547, 88.4467),
        "dum dum" to GeoPoint(22.6420, 88.4312),
        "kalighat" to GeoPoint(22.5186, 88.3426),
        "dakshineswar" to GeoPoint(22.6550, 88.3575),
        "gariahat" to GeoPoint(22.5188, 88.3653),
        "shyambazar" to GeoPoint(22.6015, 88.3703),
        "jadavpur" to GeoPoint(22.4988, 88.3718),
        "alipore" to GeoPoint(22.5323, 88.3297),
        "ballygunge" to GeoPoint(22.5280, 88.3654),
        "behala" to GeoPoint(22.4988, 88.3129),
        "rajarhat" to GeoPoint(22.6190, 88.5130),
        "connaught place" to GeoPoint(28.6315, 77.2167),
        "cp" to GeoPoint(28.6315, 77.2167),
        "india gate" to GeoPoint(28.6129, 77.2295),
        "rajiv chowk" to GeoPoint(28.6328, 77.2197),
        "metro" to GeoPoint(22.5647, 88.3516),
        "metro station" to GeoPoint(22.5647, 88.3516),
        "railway" to GeoPoint(22.5830, 88.3426),
        "railway station" to GeoPoint(22.5830, 88.3426),
        "mall" to GeoPoint(22.4996, 88.3629),
        "airport" to GeoPoint(22.6547, 88.4467),
        "cyber city" to GeoPoint(28.4986, 77.0878),
        "cyber hub" to GeoPoint(28.4986, 77.0878)
    )

    /**
     * Search engine fetching coordinates matching keywords.
     * Checks the landmark map first, then queries Nominatim; null when neither finds the place.
     */
    suspend fun searchLocation(query: String, defaultLocation: GeoPoint): GeoPoint? = withContext(Dispatchers.IO) {
        // Only letters of any script, digits, whitespace and commas survive, and runs of spaces
        // collapse. For example, "Park-Street!!" becomes "Park Street".
        val cleanedQuery = query.replace(NOT_SEARCHED, " ").trim().replace(Regex("\\s+"), " ")
        val lowerQuery = cleanedQuery.lowercase()

        // A query with nothing left to search for keeps the default location.
        if (lowerQuery.isEmpty()) return@withContext defaultLocation

        // 1. Immediate Offline Lookup: only the whole query names a landmark, so "delhi airport"
        // or "park" goes to the network search instead of a Kolkata landmark that shares a word.
        landmarkMap[lowerQuery]?.let { return@withContext it }

        // 2. Live Online Verification (Nominatim OSM Free API)
        try {
            val encoded = URLEncoder.encode(lowerQuery, "UTF-8")
            val urlStr = "https://nominatim.openstreetmap.org/search?q=$encoded&format=json&limit=1"
            
            val request = Request.Builder()
                .url(urlStr)
                .header("User-Agent", "ElvoZoProApp/1.0 (support@geo-app.example)")
                .build()
                
            // A non-success status or an empty array also falls through to "not found".
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    // A missing body becomes "". An empty or non-array body then throws on
                    // asJsonArray, and the catch sends control to "not found" below.
                    val body = response.body?.string() ?: ""
                    val jsonArr = JsonParser.parseString(body).asJsonArray
                    if (jsonArr.size() > 0) {
                        val obj = jsonArr.get(0).asJsonObject
                        val lat = obj.get("lat").asDouble
                        val lon = obj.get("lon").asDouble
                        return@withContext GeoPoint(lat, lon)
                    }
                }
            }
        } catch (e: Exception) {
            // A network failure means the place was not found
        }

        // 3. Not found: the caller says so instead of showing a made-up point
        return@withContext null
    }

    /**
     * Autocomplete suggestions for address bars.
     * Offers the current GPS location when relevant, then matching landmarks,
     * and queries Nominatim for further suggestions as the user types.
     */
    suspend fun searchSuggestions(query: String, proximity: GeoPoint?): List<LocationSuggestion> = withContext(Dispatchers.IO) {
        val results = mutableListOf<LocationSuggestion>()
        val cleanedQuery = query.replace(NOT_SEARCHED, " ").trim().replace(Regex("\\s+"), " ")
        val lowerQuery = cleanedQuery.lowercase()

        // Add the current location option if input is empty or mentions the current position
        if (proximity != null && (lowerQuery.isEmpty() || lowerQuery.contains("current") || lowerQuery.contains("gps") || lowerQuery.contains("live") || lowerQuery.contains("here"))) {
            results.add(
                LocationSuggestion(
                    "Current Location (GPS Live)",
                    "Use current device GPS location",
                    proximity,
                    "•"
                )
            )
        }

        // 1. Instant matches from pre-indexed landmarks
        for ((key, point) in landmarkMap) {
            if (lowerQuery.isEmpty() || key.contains(lowerQuery) || lowerQuery.contains(key)) {
                val title = key.split(" ").joinToString(" ") { word ->
                    word.replaceFirstChar { it.uppercase() }
                }
                results.add(
                    LocationSuggestion(
                        title,
                        if (point.longitude < 80.0) "Delhi NCR Major Hub" else "Kolkata Major Hub",
                        point,
                        "•"
                    )
                )
                // The cap of 5 counts the GPS entry too, so when that entry is present at most 4
                // landmarks appear.
                if (results.size >= 5) break
            }
        }

        // 2. Online API search (if at least 3 characters typed and fewer than 5 results so far)
        if (lowerQuery.length >= 3 && results.size < 5) {
            try {
                // The network is only queried for queries of 3 or more characters when fewer than
                // 5 local results exist. A failure here keeps whatever was already added to
                // results.
                val encoded = URLEncoder.encode(lowerQuery, "UTF-8")
                val urlStr = "https://nominatim.openstreetmap.org/search?q=$encoded&format=json&limit=5&addressdetails=1"
                
                val request = Request.Builder()
                    .url(urlStr)
                    .header("User-Agent", "ElvoZoProApp/1.0 (support@geo-app.example)")
                    .build()
                    
                client.newCall(request).execute().use { response ->
                    if (response.isSuccessful) {
                        val body = response.body?.string() ?: ""
                        val jsonArr = JsonParser.parseString(body).asJsonArray
                        for (i in 0 until jsonArr.size()) {
                            val obj = jsonArr.get(i).asJsonObject
                            // Entries without display_name are skipped. A missing lat or lon
                            // throws instead, which ends the loop but keeps the earlier results.
                            val displayName = obj.get("display_name")?.asString ?: continue
                            val lat = obj.get("lat").asDouble
                            val lon = obj.get("lon").asDouble
                            
                            // Format title and subtitle
                            val parts = displayName.split(",")
                            val title = parts.getOrNull(0)?.trim() ?: displayName
                            val subtitle = if (parts.size > 1) {
                                // "Park Street, Kolkata, West Bengal, India" yields the title
                                // "Park Street" and the subtitle "Kolkata, West Bengal".
                                parts.drop(1).take(2).joinToString(", ") { it.trim() }
                            } else {
                                "Landmark"
                            }

                            results.add(
                                LocationSuggestion(
                                    title,
                                    subtitle,
                                    GeoPoint(lat, lon),
                                    "•"
                                )
                            )
                            // The total is capped at 8, mixing local and online entries.
                            if (results.size >= 8) break
                        }
                    }
                }
            } catch (e: Exception) {
                // Return fallback local matches
            }
        }
        // This may be empty when nothing matched and the lookup failed or was skipped.
        return@withContext results
    }

    /**
     * Reverse geocodes GeoPoint to text using live Nominatim, falling back
     * to the formatted coordinates.
     */
    suspend fun reverseGeocode(point: GeoPoint): String = withContext(Dispatchers.IO) {
        try {
            // Double interpolation always uses '.', so the query is locale-independent.
            val urlStr = "https://nominatim.openstreetmap.org/reverse?lat=${point.latitude}&lon=${point.longitude}&format=json"
            
            val request = Request.Builder()
                .url(urlStr)
                .header("User-Agent", "ElvoZoProApp/1.0 (support@geo-app.example)")
                .build()
                
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    val body = response.body?.string() ?: ""
                    val jsonObj = JsonParser.parseString(body).asJsonObject
                    val displayName = jsonObj.get("display_name")?.asString
                    if (!displayName.isNullOrEmpty()) {
                        // Just return a nice shorter version
                        val parts = displayName.split(",")
                        // Only the first two comma-separated parts are kept, for example "Park
                        // Street, Kolkata".
                        return@withContext if (parts.size >= 2) {
                            "${parts[0].trim()}, ${parts[1].trim()}"
                        } else {
                            parts[0].trim()
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // Continue
        }

        // Locale.US forces '.' as the decimal separator, giving "Location (22.5726, 88.3639)".
        return@withContext "Location (${String.format(Locale.US, "%.4f", point.latitude)}, ${String.format(Locale.US, "%.4f", point.longitude)})"
    }
}
