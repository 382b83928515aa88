/*
 * Launches IncomingRideActivity the way a ride offer reaches it, with the ride id and an optional
 * pickup and fare as intent extras. It checks the labels, the countdown, the alert notification
 * and the three ways the offer ends: accept, decline and timeout. Accepting reads the signed-in
 * Firebase user and the ride document, so tests set both up before clicking. click idles the
 * looper, so the Firestore writes and the toast are in place for the next assertion.
 */
package com.elvozo.pro

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.elvozo.pro.utils.SoundVibrationManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Job 7: the full-screen offer a captain gets from FCM. */
@RunWith(RobolectricTestRunner::class)
class IncomingRideActivityTest {
    private val db get() = FirebaseFirestore.getInstance()

    private fun offer(rideId: String, configure: Intent.() -> Unit = {}): IncomingRideActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), IncomingRideActivity::class.java)
            .putExtra("EXTRA_RIDE_ID", rideId).apply(configure)
        // setup() takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(IncomingRideActivity::class.java, intent).setup().get()
    }
    private fun IncomingRideActivity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()
    private fun IncomingRideActivity.click(id: Int) { findViewById<View>(id)!!.performClick(); TestSupport.idle() }
    private fun idleFor(ms: Long) = shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun showsPickupAndFareWithTheCountdownAndAlert() {
        val a = offer("ride_${System.nanoTime()}") { putExtra("EXTRA_PICKUP", "Park Street"); putExtra("EXTRA_FARE", 149.6) }
        assertEquals("🟢 Pickup: Park Street", a.text(R.id.tvOfferPickup))
        // The fare extra 149.6 is shown rounded, as ₹150.
        assertEquals("₹150", a.text(R.id.tvOfferFare))
        TestSupport.idle()
        val first = a.text(R.id.tvProCountdown).removeSuffix("s").toInt()
        // The first reading is 29 or 30, depending on whether the first one-second step ran during
        // idle.
        assertTrue(first in 29..30)
        idleFor(10_000)
        // Ten seconds later the text and the progress bar are both exactly 10 lower.
        assertEquals("${first - 10}s", a.text(R.id.tvProCountdown))
        assertEquals(first - 10, a.findViewById<android.widget.ProgressBar>(R.id.progressProCountdown)!!.progress)
        val nm = a.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The alert is posted under notification id 1000 on the high-alert channel.
        assertEquals(SoundVibrationManager.CHANNEL_HIGH_ALERTS, shadowOf(nm).getNotification(1000).channelId)
    }

    @Test
    fun acceptWritesAcceptedWithTheDriverAndMarksTheDriverBusy() {
        // An anonymous sign-in supplies the uid that accept writes as driverId and uses as the
        // drivers document id.
        val uid = FirebaseAuth.getInstance().signInAnonymously().result.user!!.uid
        val rideId = "ride_${System.nanoTime()}"
        db.collection("rides").document(rideId).set(mapOf("status" to "REQUESTED"))
        db.collection("drivers").document(uid).set(mapOf("name" to "Cap"))
        val a = offer(rideId)
        a.click(R.id.btnAcceptOffer)
        val ride = db.collection("rides").document(rideId).get().result
        assertEquals("ACCEPTED", ride.getString("status"))
        assertEquals(uid, ride.getString("driverId"))
        assertTrue(ride.getTimestamp("acceptedAt") != null)
        assertEquals(rideId, db.collection("drivers").document(uid).get().result.getString("activeRideId"))
        assertEquals("Ride Accepted!", ShadowToast.getTextOfLatestToast())
        assertTrue(a.isFinishing)
    }

    @Test
    fun defaultsMissingRideSignedOutDeclineAndTimeout() {
        val plain = offer("ride_${System.nanoTime()}")
        // Without extras the pickup falls back to "Pickup Location" and the fare to ₹50.
        assertEquals("🟢 Pickup: Pickup Location", plain.text(R.id.tvOfferPickup))
        assertEquals("₹50", plain.text(R.id.tvOfferFare))

        FirebaseAuth.getInstance().signOut()
        plain.click(R.id.btnAcceptOffer)
        assertFalse("no user: nothing is written and the offer stays", plain.isFinishing)

        FirebaseAuth.getInstance().signInAnonymously()
        // A ride id with no document is treated as taken by another driver, and the offer closes.
        val gone = offer("ride_missing_${System.nanoTime()}")
        gone.click(R.id.btnAcceptOffer)
        assertEquals("Ride was claimed by another driver", ShadowToast.getTextOfLatestToast())
        assertTrue(gone.isFinishing)

        val declined = offer("ride_${System.nanoTime()}")
        declined.click(R.id.btnDeclineOffer)
        assertTrue(declined.isFinishing)

        val ignored = offer("ride_${System.nanoTime()}")
        // The offer is still open at 29 s and closed by 30.5 s, so it expires at about 30 seconds.
        idleFor(29_000)
        assertFalse(ignored.isFinishing)
        idleFor(1_500)
        assertTrue(ignored.isFinishing)
    }
}
