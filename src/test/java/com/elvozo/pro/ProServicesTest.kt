/*
 * Robolectric tests drive the FCM messaging service and the captain location service directly,
 * then check what they leave behind in Firestore, shared preferences, posted notifications and
 * started activities. The FCM tests build a fresh service with fcm() and feed it RemoteMessages
 * made from key/value pairs. The location tests start the service with an intent, then push fixes
 * through its private locationCallback by reflection, so no real location provider is involved.
 * Between an action and the reads that check it, the tests call TestSupport.idle().
 */
package com.elvozo.pro

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.location.Location
import androidx.preference.PreferenceManager
import com.elvozo.pro.service.DriverLocationService
import com.elvozo.pro.service.ProFCMService
import com.elvozo.pro.utils.SoundVibrationManager
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Jobs 8 and 9: the FCM service and the captain's background location service. */
@RunWith(RobolectricTestRunner::class)
class ProServicesTest {
    /**
     * This is a getter, so each use reads the current test application rather than one captured
     * when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = FirebaseFirestore.getInstance()
    /**
     * Reads the task's result at once without awaiting it, so a Play Services Task that has not
     * completed would throw here.
     */
    private fun doc(coll: String, id: String) = db.collection(coll).document(id).get().result
    /**
     * Returns the notification posted under this id through the shadow NotificationManager, or
     * null if none was posted.
     */
    private fun notification(id: Int) =
        shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotification(id)

    /**
     * Each call builds and creates a new service instance, so no state in the service object
     * carries over between calls.
     */
    private fun fcm() = Robolectric.buildService(ProFCMService::class.java).create().get()
    /**
     * The "x" argument is only the builder's required destination; the tests care only about the
     * data pairs.
     */
    private fun message(vararg data: Pair<String, String>) =
        RemoteMessage.Builder("x").apply { data.forEach { addData(it.first, it.second) } }.build()

    @Test
    fun newTokenIsStoredAndMergedIntoEveryRoleDocument() {
        val uid = FirebaseAuth.getInstance().signInAnonymously().result.user!!.uid
        db.collection("captains").document(uid).set(mapOf("name" to "Kept"))
        fcm().onNewToken("tok_$uid")
        TestSupport.idle()
        assertEquals("tok_$uid", PreferenceManager.getDefaultSharedPreferences(app).getString("fcm_device_token", null))
        for (coll in listOf("users", "captains", "riders")) assertEquals("tok_$uid", doc(coll, uid).getString("fcmToken"))
        assertEquals("Kept", doc("captains", uid).getString("name"))

        // After sign-out the token is still saved locally, but the users document keeps the old
        // token, so nothing is written without a user.
        FirebaseAuth.getInstance().signOut()
        fcm().onNewToken("tok_signed_out")
        assertEquals("tok_signed_out", PreferenceManager.getDefaultSharedPreferences(app).getString("fcm_device_token", null))
        assertEquals("tok_$uid", doc("users", uid).getString("fcmToken"))
    }

    @Test
    fun incomingRideMessageAlertsAndOpensTheOfferWithItsExtras() {
        fcm().onMessageReceived(message("type" to "RIDE_REQUESTED", "rideId" to "r_fcm", "pickupAddress" to "Esplanade", "fare" to "42.5"))
        // A ride request posts under id 1000 on the high-alert channel.
        assertEquals(SoundVibrationManager.CHANNEL_HIGH_ALERTS, notification(1000).channelId)
        val open = shadowOf(app).nextStartedActivity
        assertEquals(IncomingRideActivity::class.java.name, open.component!!.className)
        assertEquals("r_fcm", open.getStringExtra("EXTRA_RIDE_ID"))
        assertEquals("Esplanade", open.getStringExtra("EXTRA_PICKUP"))
        // The fare arrives as the string "42.5" and is read back as a double.
        assertEquals(42.5, open.getDoubleExtra("EXTRA_FARE", 0.0), 0.0)
        // The activity is started from a service context, which needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue(open.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
    }

    @Test
    fun messageTypesPickTheirAlertAndOnlyRideRequestsOpenTheOffer() {
        val service = fcm()
        service.onMessageReceived(message("type" to "PAYMENT_RECEIVED", "title" to "Paid", "message" to "₹80 received"))
        // Each alert type posts under 1000 plus its ordinal, so different types do not replace one
        // another.
        assertEquals("Paid", notification(1000 + com.elvozo.pro.utils.AlertType.PAYMENT_RECEIVED.ordinal).extras.getString("android.title"))
        assertNull(shadowOf(app).nextStartedActivity)

        service.onMessageReceived(message("type" to "SOMETHING_NEW"))
        assertEquals("unknown types alert as a ride", "ElvoZo Alert", notification(1000).extras.getString("android.title"))
        assertNull("but open nothing", shadowOf(app).nextStartedActivity)

        // With no type but a rideId, the offer still opens; the missing pickup falls back to
        // "Pickup Location", and the unparsable fare "abc" becomes 35.0.
        service.onMessageReceived(message("rideId" to "r_nofare", "fare" to "abc"))
        val open = shadowOf(app).nextStartedActivity
        assertEquals("Pickup Location", open.getStringExtra("EXTRA_PICKUP"))
        assertEquals(35.0, open.getDoubleExtra("EXTRA_FARE", 0.0), 0.0)
    }

    /**
     * A null intent stands for the system restarting the service; startCommand passes flags 0 and
     * the given start id.
     */
    private fun locationService(intent: Intent?) =
        Robolectric.buildService(DriverLocationService::class.java, intent).create().startCommand(0, 1)

    /**
     * Reads the private locationCallback field by reflection so the tests can call it as the fused
     * provider would.
     */
    private fun DriverLocationService.callback() = DriverLocationService::class.java.getDeclaredField("locationCallback")
        .apply { isAccessible = true }.get(this) as LocationCallback

    /** A fix as the fused location provider delivers it, through the service's own callback. */
    private fun DriverLocationService.deliver(lat: Double, lng: Double) {
        callback().onLocationResult(LocationResult.create(listOf(Location("fused").apply { latitude = lat; longitude = lng })))
        TestSupport.idle()
    }

    @Test
    fun startRunsInTheForegroundAndWritesEachFixUntilStopped() {
        // The nanoTime suffix keeps ids apart between tests that share the same Firestore.
        val id = "cap_loc_${System.nanoTime()}"
        TestSupport.signIn("CAPTAIN", id)
        val rideId = "ride_$id"
        db.collection("rides").document(rideId).set(mapOf("status" to "ACCEPTED"))
        val controller = locationService(Intent(app, DriverLocationService::class.java)
            .setAction(DriverLocationService.ACTION_START).putExtra("EXTRA_RIDE_ID", rideId))
        val service = controller.get()
        assertEquals(DriverLocationService.NOTIFICATION_ID, shadowOf(service).lastForegroundNotificationId)

        service.deliver(22.55, 88.35)
        val captain = doc("captains", id)
        assertEquals(22.55, captain.getDouble("latitude")!!, 0.0)
        // The captain document holds both a flat latitude field and a nested location.lng field.
        assertEquals(88.35, captain.getDouble("location.lng")!!, 0.0)
        assertEquals(true, captain.getBoolean("isOnline"))
        assertEquals(22.55, doc("rides", rideId).getDouble("driverLocation.latitude")!!, 0.0)

        // withIntent followed by startCommand(0, 2) sends STOP to the same running instance.
        controller.withIntent(Intent(app, DriverLocationService::class.java).setAction(DriverLocationService.ACTION_STOP)).startCommand(0, 2)
        assertTrue(shadowOf(service).isStoppedBySelf)
        assertTrue(shadowOf(service).isForegroundStopped)
    }

    @Test
    fun aRestartUsesTheStoredRideAndAMissingRideIsNotCreated() {
        val id = "cap_loc_${System.nanoTime()}"
        TestSupport.signIn("CAPTAIN", id)
        val stored = "ride_stored_$id"
        db.collection("rides").document(stored).set(mapOf("status" to "STARTED"))
        // commit() writes synchronously, so the stored ride id is in place before the service
        // starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("active_captain_ride_id", stored).commit()
        // With no intent, the service falls back to the ride id kept in preferences.
        locationService(null).get().deliver(22.6, 88.4)
        assertEquals(22.6, doc("rides", stored).getDouble("driverLocation.latitude")!!, 0.0)

        val missing = "ride_missing_$id"
        val service = locationService(Intent(app, DriverLocationService::class.java).putExtra("EXTRA_RIDE_ID", missing)).get()
        service.deliver(22.7, 88.5)
        // A ride that does not exist is not created, yet the captain's own position is still
        // written.
        assertFalse(doc("rides", missing).exists())
        assertEquals(22.7, doc("captains", id).getDouble("latitude")!!, 0.0)
        service.callback().onLocationResult(LocationResult.create(emptyList()))
        assertEquals("an empty batch writes nothing", 22.7, doc("captains", id).getDouble("latitude")!!, 0.0)
    }
}
