/*
 * Handles Firebase Cloud Messaging for the driver app. When the token is refreshed, the service
 * keeps the token locally and merges it into the user's documents in three collections. When a
 * message arrives, it maps the type string to an AlertType and plays it according to the stored
 * admin settings. For ride requests it also wakes the screen and opens IncomingRideActivity with
 * the ride details.
 */
package com.elvozo.pro.service

import android.content.Intent

import androidx.preference.PreferenceManager

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.elvozo.pro.IncomingRideActivity
import com.elvozo.pro.models.AdminConfig
import com.elvozo.pro.utils.AlertType
import com.elvozo.pro.utils.SoundVibrationManager

class ProFCMService : FirebaseMessagingService() {

    private val soundVibrationManager by lazy { SoundVibrationManager(this) }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        // The token is saved before the uid check, so it is kept even when no user can be
        // resolved.
        prefs.edit().putString("fcm_device_token", token).apply()
        
        // The stored user_id wins over the Firebase uid; with neither, the method returns after
        // the local save.
        val uid = prefs.getString("user_id", null) ?: FirebaseAuth.getInstance().currentUser?.uid ?: return
        val tokenMap = mapOf(
            "fcmToken" to token,
            "tokenUpdatedAt" to Timestamp.now()
        )
        
        try {
            // The same map is merged into users, captains and riders, so whichever collection
            // holds this uid's profile gets the token.
            FirebaseFirestore.getInstance().collection("users").document(uid).set(tokenMap, SetOptions.merge())
            FirebaseFirestore.getInstance().collection("captains").document(uid).set(tokenMap, SetOptions.merge())
            FirebaseFirestore.getInstance().collection("riders").document(uid).set(tokenMap, SetOptions.merge())
        } catch (e: Exception) { }
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        val data = remoteMessage.data
        // A message without a type counts as INCOMING_RIDE, which also triggers the
        // wake-and-launch branch below.
        val typeStr = data["type"] ?: "INCOMING_RIDE"
        // Notification-payload title and body take precedence over the data keys.
        val title = remoteMessage.notification?.title ?: data["title"] ?: "ElvoZo Alert"
        val body = remoteMessage.notification?.body ?: data["message"] ?: "New update available"

        val config = AdminConfig.loadFromPreferences(this)
        
        // Unknown strings fall back to the INCOMING_RIDE alert, but the launch branch tests the
        // raw string. For example, type FOO plays the ride alert without opening the activity.
        val alertType = when(typeStr) {
            "INCOMING_RIDE" -> AlertType.INCOMING_RIDE
            "RIDE_REQUESTED" -> AlertType.INCOMING_RIDE
            "BOOKING_ACCEPTED" -> AlertType.BOOKING_ACCEPTED
            "BOOKING_REJECTED" -> AlertType.BOOKING_REJECTED
            "RIDER_CANCELLED" -> AlertType.RIDER_CANCELLED
            "CUSTOMER_CANCELLED" -> AlertType.CUSTOMER_CANCELLED
            "RIDE_STARTED" -> AlertType.RIDE_STARTED
            "RIDE_COMPLETED" -> AlertType.RIDE_COMPLETED
            "PAYMENT_RECEIVED" -> AlertType.PAYMENT_RECEIVED
            "WAITING_WARNING_5MIN" -> AlertType.WAITING_WARNING_5MIN
            "WAITING_CHARGE" -> AlertType.WAITING_CHARGE
            "SUBSCRIPTION_EXPIRY" -> AlertType.SUBSCRIPTION_EXPIRY
            else -> AlertType.INCOMING_RIDE
        }

        // The sound and vibration flags come from AdminConfig preferences and are passed through
        // unchanged.
        soundVibrationManager.triggerAlert(
            alertType,
            title,
            body,
            config.notificationSoundEnabled,
            config.notificationVibrationEnabled
        )

        // Handle Incoming Booking Alert & Driver App Wake up
        if (typeStr == "INCOMING_RIDE" || typeStr == "RIDE_REQUESTED") {
            try {
                // Wake up the device screen if locked or in sleep
                val powerManager = getSystemService(POWER_SERVICE) as? android.os.PowerManager
                val wakeLock = powerManager?.newWakeLock(
                    android.os.PowerManager.FULL_WAKE_LOCK or android.os.PowerManager.ACQUIRE_CAUSES_WAKEUP or android.os.PowerManager.ON_AFTER_RELEASE,
                    "ElvoZo:FCMWakeLock"
                )
                // The wake lock is acquired with a 10000 ms timeout and releases itself.
                // ON_AFTER_RELEASE keeps the screen on briefly after that.
                wakeLock?.acquire(10000)

                // Launch IncomingRideActivity directly
                val intent = Intent(this, IncomingRideActivity::class.java).apply {
                    // NEW_TASK is needed to start an activity from a service context, and
                    // CLEAR_TOP clears activities above an existing IncomingRideActivity in its
                    // task.
                    setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    // A missing rideId is passed as an empty string rather than omitted.
                    putExtra("EXTRA_RIDE_ID", data["rideId"] ?: "")
                    putExtra("EXTRA_PICKUP", data["pickupAddress"] ?: "Pickup Location")
                    // The fare is parsed leniently: "42.5" gives 42.5, while a missing or
                    // non-numeric value gives 35.0.
                    putExtra("EXTRA_FARE", data["fare"]?.toDoubleOrNull() ?: 35.0)
                }
                startActivity(intent)
            } catch (e: Exception) { }
        }
    }
}
