/*
 * Runs a foreground service that streams fused GPS fixes to Firestore while the driver is online.
 * onCreate builds the location client, the notification channel and the callback. Then each start
 * command either tears tracking down (ACTION_STOP) or records the ride id, posts the ongoing
 * notification and requests updates. Every fix delivered on the main looper goes through
 * syncLocation, which merges the position into the captain document and, when a ride id is known,
 * overwrites that ride's driverLocation map. onDestroy removes the same callback, so updates stop
 * however the service ends.
 */
package com.elvozo.pro.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.location.Location
import android.os.IBinder
import android.os.Looper

import androidx.core.app.NotificationCompat

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.elvozo.pro.MainActivity

class DriverLocationService : Service() {
    companion object {
        /**
         * No branch checks this value: any action other than ACTION_STOP, including a null intent,
         * starts tracking.
         */
        const val ACTION_START = "ACTION_START"
        const val ACTION_STOP = "ACTION_STOP"
        const val NOTIFICATION_ID = 5001
        /**
         * The same id is used to create the channel and to build the notification, so the two must
         * stay equal.
         */
        const val CHANNEL_ID = "elvozo_pro_driver_location"
    }

    private val firestore: FirebaseFirestore by lazy { FirebaseFirestore.getInstance() }
    private val auth: FirebaseAuth by lazy { FirebaseAuth.getInstance() }
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Kept as a field so the exact instance passed to requestLocationUpdates can later be passed
     * to removeLocationUpdates.
     */
    private lateinit var locationCallback: LocationCallback
    /**
     * Ride id from the latest start intent; when null, syncLocation falls back to the stored
     * preference.
     */
    private var activeRideId: String? = null

    override fun onCreate() {
        super.onCreate()
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        createChannel()
        
        locationCallback = object : LocationCallback() {
            override fun onLocationResult(result: LocationResult) {
                // Only the newest fix of a batch is synced, and a result without one is ignored.
                val loc = result.lastLocation ?: return
                syncLocation(loc)
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_STOP -> {
                // Updates are removed before the service leaves the foreground and stops, so no
                // callback fires into a stopped service.
                stopUpdates()
                stopForeground(STOP_FOREGROUND_REMOVE)
                stopSelf()
                return START_STICKY
            }
        }

        // This is overwritten on every non-stop start, so a start intent without the extra, or a
        // null intent, resets it to null.
        activeRideId = intent?.getStringExtra("EXTRA_RIDE_ID")
        // The foreground notification is posted before updates are requested.
        startServiceWithNotification()
        startUpdates()
        return START_STICKY
    }

    private fun startServiceWithNotification() {
        val intent = Intent(this, MainActivity::class.java)
        val pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
            .setContentTitle("ElvoZo Pro: Driver is ONLINE")
            .setContentText("Sharing continuous GPS coordinates for dispatch")
            .setSmallIcon(android.R.drawable.ic_menu_directions)
            .setContentIntent(pendingIntent)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()

        // From Android Q on, startForeground is given the location service type.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification, android.content.pm.ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION)
        } else {
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    /**
     * With the 1500 ms fastest interval and the 2 m minimum distance, a parked driver may produce
     * no callbacks at all, so the captain document's updatedAt stops advancing.
     */
    private fun startUpdates() {
        // High-sync interval 2500ms for smooth live map markers
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 2500)
            .setMinUpdateIntervalMillis(1500)
            .setMinUpdateDistanceMeters(2f)
            .build()
        fusedLocationClient.requestLocationUpdates(request, locationCallback, Looper.getMainLooper())
    }

    private fun syncLocation(loc: Location) {
        val sp = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this)
        // Id order: stored captain id, then signed-in uid, then stored user_id, then the literal.
        // For example, a signed-out device with neither preference writes to
        // captains/driver_partner_01.
        val uid = sp.getString("unique_captain_id", null) ?: auth.currentUser?.uid ?: sp.getString("user_id", "driver_partner_01") ?: "driver_partner_01"
        // This map feeds only the ride update; the captain write builds its own map.
        val locMap = hashMapOf<String, Any>(
            "latitude" to loc.latitude,
            "longitude" to loc.longitude,
            "bearing" to loc.bearing,
            "speed" to loc.speed,
            "updatedAt" to Timestamp.now()
        )

        // Update captains collection
        try {
            // The merge keeps other captain fields, and the position is written both top-level and
            // nested, where the nested map carries the longitude under both lon and lng.
            firestore.collection("captains").document(uid)
                .set(hashMapOf<String, Any>(
                    "latitude" to loc.latitude,
                    "longitude" to loc.longitude,
                    "isOnline" to true,
                    "location" to hashMapOf<String, Any>("lat" to loc.latitude, "lon" to loc.longitude, "lng" to loc.longitude),
                    "updatedAt" to Timestamp.now()
                ), SetOptions.merge())
        } catch (e: Exception) { }

        // Update active ride if on trip
        val rideId = activeRideId ?: sp.getString("active_captain_ride_id", null)
        // The intent's ride id wins over the active_captain_ride_id preference.
        if (rideId != null) {
            try {
                // update changes only existing documents, and it replaces the whole driverLocation
                // map on each fix.
                firestore.collection("rides").document(rideId)
                    .update("driverLocation", locMap)
            } catch (e: Exception) { }
        }
    }

    private fun stopUpdates() {
        fusedLocationClient.removeLocationUpdates(locationCallback)
    }

    private fun createChannel() {
        // Channels exist only from Android O on; older versions post without one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            val channel = NotificationChannel(CHANNEL_ID, "Driver Background Location", NotificationManager.IMPORTANCE_LOW)
            val manager = getSystemService(NotificationManager::class.java)
            manager?.createNotificationChannel(channel)
        }
    }

    /**
     * Binding is refused; the service is driven only through start intents.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        stopUpdates()
        super.onDestroy()
    }
}
