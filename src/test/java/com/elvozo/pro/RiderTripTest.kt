/*
 * Drives MainActivity in rider mode under Robolectric through a ride's whole life and checks the
 * rider's trip sheet views, toasts, notifications and dialogs after each step. Each step reaches
 * the screen in one of three ways: a write to the ride's Firestore document, a direct call to one
 * of the activity's socket handler methods, or an event emitted by a second Socket.IO client
 * acting as the captain. Every activity comes from rider() or startMain and is recorded in
 * controllers, so tearDown can run its lifecycle to destroy and also disconnect any captain
 * socket. Ride and captain ids carry System.nanoTime, so tests sharing one Firestore instance
 * never read each other's documents. A write only changes the screen after trackedRide or
 * listenToRiderTripStatus has started following that ride.
 */
package com.elvozo.pro

import android.app.Notification
import android.app.NotificationManager
import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.elvozo.pro.network.SocketManager
import com.elvozo.pro.utils.AlertType
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import io.socket.client.IO
import io.socket.client.Socket
import java.net.URI
import java.util.Date
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RiderTripTest {
    /**
     * One Firestore instance, shared by the test's own writes and reads and by the activity's
     * listeners.
     */
    private val db = FirebaseFirestore.getInstance()
    /**
     * Holds every activity started in a test, so tearDown can pause, stop and destroy each of
     * them.
     */
    private val controllers = mutableListOf<ActivityController<MainActivity>>()
    /**
     * Holds the socket that acceptAsCaptain opened most recently, so tearDown can disconnect it;
     * it stays null in tests that open none.
     */
    private var captainSocket: Socket? = null

    @After
    fun tearDown() {
        // The captain socket is closed before the activities are destroyed, in the same teardown
        // for every test.
        captainSocket?.disconnect()
        // Pause, stop and destroy run in lifecycle order for each controller.
        controllers.forEach { it.pause().stop().destroy() }
    }

    /**
     * Each call signs in a new rider id, so two riders in one test keep separate ride lists; this
     * is how the history test gets an empty list.
     */
    private fun rider(): MainActivity {
        val c = TestSupport.startMain("RIDER", "rider_trip_${System.nanoTime()}")
        controllers += c
        // setupRiderTripControls runs before the activity is handed out, so the cancel button and
        // the other trip controls are wired for every test.
        return c.get().also { it.setupRiderTripControls() }
    }

    /**
     * Returns a reference to the ride document only; nothing is read until get, set or update is
     * called on it.
     */
    private fun ride(id: String) = db.collection("rides").document(id)

    /** A ride of [a] in Firestore with [fields], followed as RideCreatedCallback does. */
    private fun trackedRide(a: MainActivity, vararg fields: Pair<String, Any>): String {
        val id = "ride_${System.nanoTime()}"
        // Adding fields to the base map lets a given key replace the base one. For example,
        // "status" to "STARTED" replaces REQUESTED, so the ride is seen already under way.
        ride(id).set(mapOf<String, Any>("customerId" to a.userId, "status" to "REQUESTED", "otp" to "4321") + fields)
        // The ride is followed before the idle that follows, so the first snapshot is one the
        // listener sees.
        a.listenToRiderTripStatus(id)
        TestSupport.idle()
        return id
    }

    /**
     * Returns the captain fields as an array, so they can be spread into trackedRide or write. The
     * avatar assertions expect the first letter of the name.
     */
    private fun captained(cap: String, name: String = "Ravi") = arrayOf<Pair<String, Any>>("driverId" to cap,
        "driverName" to name, "driverPhone" to "+919800000000", "driverVehicle" to mapOf("plateNumber" to "WB 01 X 9"))

    /**
     * Firestore update merges only the given keys into the existing ride document, leaving every
     * other field as it was.
     */
    private fun write(id: String, vararg fields: Pair<String, Any>) {
        ride(id).update(mapOf(*fields))
        TestSupport.idle()
    }

    /**
     * Looks up the notification posted under the id type.ordinal + 1000 and returns its title. It
     * returns null when no such notification was posted, and the captain-mode test relies on that.
     */
    private fun alertTitle(a: MainActivity, type: AlertType): String? =
        shadowOf(a.getSystemService(NotificationManager::class.java)).getNotification(type.ordinal + 1000)
            ?.extras?.getString(Notification.EXTRA_TITLE)

    /**
     * The cast expects the most recent dialog to be an AlertDialog, both for the cancel
     * confirmation and for the rating and history dialogs.
     */
    private fun latestAlertDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun rideStatusFollowsTheCaptainThroughTheTrip() {
        val a = rider()
        val b = a.riderBinding!!
        val cap = "cap_${System.nanoTime()}"
        // The captain's rating string is written ahead of time, because the card shows it exactly
        // as stored.
        db.collection("captains").document(cap).set(mapOf("rating" to "⭐ 4.7"))
        // A totalFare of 80 is stored here, but the final status text below uses amountCollected
        // instead.
        val id = trackedRide(a, "pricing" to mapOf("totalFare" to 80.0))

        // The status and captain fields arrive in a single update, as one snapshot.
        write(id, "status" to "ACCEPTED", *captained(cap))
        assertEquals(View.VISIBLE, b.layoutCaptainAssignedInfo.visibility)
        assertEquals("Ravi", b.tvCaptainName.text.toString())
        assertEquals("WB 01 X 9", b.tvCaptainBikePlate.text.toString())
        // The avatar shows only the name's first letter.
        assertEquals("R", b.tvAssignedCaptainAvatar.text.toString())
        assertEquals("⭐ 4.7", b.tvCaptainRatingDisplay.text.toString())
        assertEquals("4321", b.tvRideOtpDisplay.text.toString())
        assertEquals("Captain Ravi is On The Way 🏍️", b.tvActiveRideStatus.text.toString())
        assertTrue(a.riderCaptainMarker in b.osmRiderMap.overlays)
        // The approach line from the captain to the pickup has exactly two points.
        assertEquals(2, a.riderCaptainToPickupPolyline!!.actualPoints.size)
        assertEquals("🏍️ Captain Assigned", alertTitle(a, AlertType.BOOKING_ACCEPTED))
        // The captain's location service moves the marker on the rider's map.
        write(id, "driverLocation" to mapOf("latitude" to 22.581, "longitude" to 88.371))
        // The marker follows driverLocation from the ride document. The 1e-6 tolerance allows for
        // rounding in the stored double.
        assertEquals(22.581, a.riderCaptainMarker!!.position.latitude, 1e-6)

        // arrivedAt is set to now so that the waiting box appears, with its clock starting at
        // arrival.
        write(id, "status" to "ARRIVED", "arrivedAt" to Timestamp.now())
        assertEquals("Captain Arrived! Board & Share OTP 🪖", b.tvActiveRideStatus.text.toString())
        // On arrival the OTP is also shown in a toast, so the rider can read it out.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Share OTP: 4321"))
        assertEquals(View.VISIBLE, b.layoutRiderWaitingEngineBox.visibility)

        write(id, "status" to "STARTED")
        assertEquals("Trip Started 🏍️ Enjoy your ride!", b.tvActiveRideStatus.text.toString())
        // The waiting box is hidden once the trip starts.
        assertEquals(View.GONE, b.layoutRiderWaitingEngineBox.visibility)
        assertEquals("🏍️ Trip Started", alertTitle(a, AlertType.RIDE_STARTED))

        // The rider pays what the captain collected: the fare and the waiting charge.
        write(id, "status" to "COMPLETED", "amountCollected" to 92.0)
        // Here ₹92 comes from amountCollected, not from the pricing total of 80. The history test
        // shows the pricing total of ₹60 when amountCollected is absent.
        assertEquals("Trip Completed ✓ Pay ₹92", b.tvActiveRideStatus.text.toString())
        // Completion stops tracking the ride and removes the captain marker.
        assertNull(a.activeRideId)
        assertNull(a.riderCaptainMarker)
        // The rating dialog opens on completion and names the captain from the ride's driverName.
        assertEquals("How was your ride with Ravi?",
            latestAlertDialog().findViewById<TextView>(R.id.tvRatingCaptainPrompt)!!.text.toString())
    }

    @Test
    fun statusNeverGoesBackAndOnlyTheTrackedRideCounts() {
        val a = rider()
        val b = a.riderBinding!!
        // A resumed ride may first be seen late: the captain card still fills.
        val id = trackedRide(a, "status" to "STARTED", *captained("cap_${System.nanoTime()}", "Mina"))
        assertEquals("Mina", b.tvCaptainName.text.toString())
        assertEquals("Trip Started 🏍️ Enjoy your ride!", b.tvActiveRideStatus.text.toString())

        // A late ACCEPTED (socket or poll) and another ride's news change nothing.
        a.onSocketRideAccepted(JSONObject().put("rideId", id).put("captainName", "Mina"))
        // ARRIVED is also earlier than STARTED and is likewise ignored.
        a.onSocketRideStatus("ride:arrived", JSONObject().put("rideId", id))
        // A CANCELLED status for a ride other than activeRideId must neither change the sheet nor
        // clear the active ride.
        a.syncRiderRideState("other_ride", "CANCELLED", "", "", "", "", 0.0, 0.0, 0.0)
        TestSupport.idle()
        assertEquals("Trip Started 🏍️ Enjoy your ride!", b.tvActiveRideStatus.text.toString())
        // The tracked ride is still the active one after all three ignored updates.
        assertEquals(id, a.activeRideId)

        // The captain cancels: the rider is told and the ride is let go.
        write(id, "status" to "CANCELLED")
        assertEquals("Ride Cancelled ✕", b.tvActiveRideStatus.text.toString())
        // On cancellation the captain card is hidden.
        assertEquals(View.GONE, b.layoutCaptainAssignedInfo.visibility)
        assertEquals("❌ Your ride was cancelled", ShadowToast.getTextOfLatestToast())
        assertEquals("❌ Ride Cancelled", alertTitle(a, AlertType.RIDER_CANCELLED))
        assertNull(a.activeRideId)
        // The Firestore listener is removed as well, so nothing more from this ride reaches the
        // screen.
        assertNull(a.rideStatusListener)
    }

    @Test
    fun waitingChargesCountFromArrival() {
        val a = rider()
        val b = a.riderBinding!!
        val id = trackedRide(a, "status" to "ARRIVED", *captained("cap_${System.nanoTime()}"), "arrivedAt" to Timestamp.now())
        // The ride is first seen already ARRIVED, and the waiting box still opens from arrivedAt.
        assertEquals(View.VISIBLE, b.layoutRiderWaitingEngineBox.visibility)
        assertEquals("Waiting 00:00", b.tvRiderWaitingTimeDisplay.text.toString())
        // At zero minutes the rider is inside the three free minutes, so no fee is shown yet.
        assertEquals("Free waiting (3 min)", b.tvRiderWaitingFeeDisplay.text.toString())
        assertEquals("First 3 min free, then ₹4.00/min", b.tvRiderWaitingRateNote.text.toString())
        // The cancellation warning stays hidden until five minutes of waiting.
        assertEquals(View.GONE, b.tvRiderCancellationWarningAlert.visibility)

        // The server's clock says 6 min: 3 chargeable minutes at ₹4 and past the 5 min warning.
        val sixMinAgo = System.currentTimeMillis() - 6 * 60_000 - 500
        // sixMinAgo lies 500 ms beyond six minutes, so the elapsed time counts as six full
        // minutes. That gives 6 − 3 free = 3 chargeable minutes at ₹4, so the fee is ₹12.00.
        a.onSocketWaitingUpdate(JSONObject().put("rideId", id).put("arrivedAt", sixMinAgo), false)
        assertEquals("Waiting fee ₹12.00 (3 min)", b.tvRiderWaitingFeeDisplay.text.toString())
        // Six minutes is past the five-minute mark, so both the on-screen warning and a
        // notification appear.
        assertEquals(View.VISIBLE, b.tvRiderCancellationWarningAlert.visibility)
        assertEquals("⚠️ Your captain is waiting", alertTitle(a, AlertType.WAITING_WARNING_5MIN))

        // Once the trip runs, late waiting ticks are ignored.
        write(id, "status" to "STARTED")
        a.onSocketWaitingUpdate(JSONObject().put("rideId", id).put("arrivedAt", sixMinAgo), true)
        // After STARTED, a later waiting tick does not bring the hidden waiting box back.
        assertEquals(View.GONE, b.layoutRiderWaitingEngineBox.visibility)
    }

    @Test
    fun cancelAsksFirstThenCancelsTheRide() {
        val a = rider()
        val b = a.riderBinding!!
        val id = trackedRide(a, "status" to "ACCEPTED", *captained("cap_${System.nanoTime()}"))

        // The first tap opens a confirmation dialog, and its negative button declines.
        b.btnCancelActiveRide.performClick()
        latestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        TestSupport.idle()
        // Declining leaves both the stored status and the tracked ride unchanged.
        assertEquals("ACCEPTED", ride(id).get().result.getString("status"))
        assertEquals(id, a.activeRideId)

        b.btnCancelActiveRide.performClick()
        // The positive button confirms the cancellation.
        latestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        assertEquals("CANCELLED", ride(id).get().result.getString("status"))
        // A cancellation made by the rider is recorded with cancelledBy set to USER.
        assertEquals("USER", ride(id).get().result.getString("cancelledBy"))
        assertNull(a.activeRideId)
        assertEquals("Ride cancelled", ShadowToast.getTextOfLatestToast())
        // The ride is no longer followed: the captain's later writes leave the screen alone.
        write(id, "status" to "ARRIVED")
        // The text still reads cancelled even though the document now says ARRIVED.
        assertEquals("Ride Cancelled ✕", b.tvActiveRideStatus.text.toString())

        // Without a ride the button asks nothing.
        val shown = ShadowDialog.getShownDialogs().size
        b.btnCancelActiveRide.performClick()
        // With no active ride, tapping cancel shows no new dialog, so the count of shown dialogs
        // stays the same.
        assertEquals(shown, ShadowDialog.getShownDialogs().size)
    }

    @Test
    fun ratingIsSavedOnTheRideAndAveragedOnTheCaptain() {
        val a = rider()
        val cap = "cap_${System.nanoTime()}"
        // The captain starts with three ratings that total 13.0. A new 3 makes the count 4 and the
        // total 16, so the average is 16 / 4 = 4.0, which is the "⭐ 4.0" checked below.
        db.collection("captains").document(cap).set(mapOf("ratingCount" to 3L, "ratingTotal" to 13.0))
        // The ride starts COMPLETED, so the rating dialog opens as soon as the ride is tracked.
        val id = trackedRide(a, "status" to "COMPLETED", *captained(cap))
        val d = latestAlertDialog()
        d.findViewById<View>(R.id.star3)!!.performClick()
        assertEquals("3 ★ • Okay 🙂", d.findViewById<TextView>(R.id.tvRatingScoreLabel)!!.text.toString())
        // Stars up to the chosen one are filled and the stars after it are empty.
        assertEquals("★", d.findViewById<TextView>(R.id.star3)!!.text.toString())
        assertEquals("☆", d.findViewById<TextView>(R.id.star4)!!.text.toString())
        // The tip and tag buttons are pressed before submitting, so both are stored with the
        // rating.
        d.findViewById<View>(R.id.btnTip20)!!.performClick()
        d.findViewById<View>(R.id.chipPolite)!!.performClick()
        d.findViewById<View>(R.id.btnSubmitRating)!!.performClick()
        TestSupport.idle()

        val saved = ride(id).get().result
        assertEquals(3L, saved.getLong("rating"))
        assertEquals(20L, saved.getLong("tipAmount"))
        assertEquals(listOf("Polite"), saved.get("feedbackTags"))
        val captain = db.collection("captains").document(cap).get().result
        assertEquals(4L, captain.getLong("ratingCount"))
        assertEquals("⭐ 4.0", captain.getString("rating"))
        // Submitting dismisses the dialog.
        assertFalse(d.isShowing)
    }

    @Test
    fun historyListsTheRidersRidesAndResumesARunningOne() {
        val a = rider()
        // This completed ride has an early createdAt, so it lists after the running ride, which is
        // taken from index 0.
        ride("old_${a.userId}").set(mapOf("customerId" to a.userId, "status" to "COMPLETED",
            "createdAt" to Timestamp(Date(1_000_000))))
        val running = "run_${a.userId}"
        ride(running).set(mapOf("customerId" to a.userId, "status" to "ACCEPTED", "otp" to "5555",
            "createdAt" to Timestamp.now(), "driverName" to "Kabir", "pricing" to mapOf("totalFare" to 60.0)))
        // This ride belongs to another customer and must not be listed, which leaves two rows.
        ride("other_${a.userId}").set(mapOf("customerId" to "someone_else", "status" to "COMPLETED"))

        a.showRideHistoryDialog()
        TestSupport.idle()
        val d = latestAlertDialog()
        val list = d.findViewById<android.widget.LinearLayout>(R.id.layoutHistoryItemsContainer)!!
        assertEquals(2, list.childCount)
        // The first row is the running ride, and its first Button is its resume control.
        val resume = findButton(list.getChildAt(0))!!
        // The resume swaps the rider screen in again after a mode switch: its map still draws the approach.
        a.showMode("CAPTAIN")
        resume.performClick()
        TestSupport.idle()
        assertFalse(d.isShowing)
        // The binding is read again only after resuming, because the mode switch came in between.
        val rb = a.riderBinding!!
        assertEquals(running, a.activeRideId)
        assertEquals("5555", rb.tvRideOtpDisplay.text.toString())
        assertEquals("Captain Kabir is On The Way 🏍️", rb.tvActiveRideStatus.text.toString())
        assertEquals("Kabir", rb.tvCaptainName.text.toString())
        assertTrue(a.riderCaptainMarker in rb.osmRiderMap.overlays)
        assertEquals(2, a.riderCaptainToPickupPolyline!!.actualPoints.size)
        write(running, "status" to "STARTED")
        write(running, "status" to "COMPLETED")
        // The ride has no amountCollected, so the total comes from pricing.totalFare, which is 60.
        assertEquals("Trip Completed ✓ Pay ₹60", rb.tvActiveRideStatus.text.toString())

        // A rider with no rides sees the empty note; Close closes.
        val b = rider()
        b.showRideHistoryDialog()
        TestSupport.idle()
        val empty = latestAlertDialog()
        val emptyList = empty.findViewById<android.widget.LinearLayout>(R.id.layoutHistoryItemsContainer)!!
        assertTrue((emptyList.getChildAt(0) as TextView).text.startsWith("No ride bookings found yet"))
        empty.findViewById<View>(R.id.btnCloseHistory)!!.performClick()
        assertFalse(empty.isShowing)
    }

    /**
     * Searches depth-first and returns the first Button in child order, or null if the subtree has
     * none.
     */
    private fun findButton(v: View): Button? = when (v) {
        is Button -> v
        is android.view.ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findButton(v.getChildAt(it)) }
        else -> null
    }

    @Test
    fun serverPollFillsTheCaptainFromTheServersRide() {
        val a = rider()
        val id = "ride_poll_${System.nanoTime()}"
        // Uses a plain HTTP client to create the ride on the test server directly, without going
        // through the app.
        val http = OkHttpClient()
        val json = "application/json".toMediaType()
        http.newCall(Request.Builder().url("${TestSupport.serverUrl}/api/rides/request")
            .post(JSONObject().put("rideId", id).put("customerId", "nobody").toString().toRequestBody(json)).build()).execute().close()
        a.activeRideId = id
        // activeRideId is set before the sync starts, because the sync works on the rider's active
        // ride.
        a.startRiderActiveRideSync(id)
        // A captain takes the ride on the server, out of this rider's socket's reach: the poll is what shows it.
        acceptAsCaptain(id, "Poll Captain")
        // This allows up to 15 s for the poll to bring in the captain's name.
        TestSupport.waitFor(15_000) { a.riderBinding!!.tvCaptainName.text.toString() == "Poll Captain" }
        // The plate sent in the socket accept shows on the card after coming back through the
        // poll.
        assertEquals("WB 02 P 1", a.riderBinding!!.tvCaptainBikePlate.text.toString())
        assertEquals("ACCEPTED", a.lastRiderStatus)
    }

    @Test
    fun socketEventsDriveTheTripSheet() {
        val a = rider()
        val b = a.riderBinding!!
        // The rider's shared socket has to be connected before any ride event can reach it.
        TestSupport.waitFor { SocketManager.isConnected }
        val id = "ride_sock_${System.nanoTime()}"
        a.listenToRiderTripStatus(id)
        Thread.sleep(300)
        // Keeps the returned socket so the test can send later trip events as the captain.
        val cap = acceptAsCaptain(id, "Sock Captain")
        TestSupport.waitFor { b.tvCaptainName.text.toString() == "Sock Captain" }
        assertEquals("ACCEPTED", a.lastRiderStatus)

        // The location event moves the marker to the given lat and fills the ETA line with the
        // captain's name.
        cap.emit("ride:captain_location", JSONObject().put("rideId", id).put("captainId", "cap_sock").put("lat", 22.58).put("lng", 88.37))
        TestSupport.waitFor { a.riderCaptainMarker?.position?.latitude == 22.58 }
        assertTrue(b.tvDriverComingEta.text.contains("Sock Captain arriving in"))

        cap.emit("ride:arrived", JSONObject().put("rideId", id))
        // The wait checks lastRiderStatus, which the ARRIVED event sets.
        TestSupport.waitFor { a.lastRiderStatus == "ARRIVED" }
        assertEquals("Captain Arrived! Board & Share OTP 🪖", b.tvActiveRideStatus.text.toString())

        cap.emit("ride:cancel", JSONObject().put("rideId", id).put("reason", "test").put("cancelledBy", "CAPTAIN"))
        // A cancellation from the captain clears the active ride once the event is handled.
        TestSupport.waitFor { a.activeRideId == null }
        assertEquals("Ride Cancelled ✕", b.tvActiveRideStatus.text.toString())
    }

    @Test
    fun aCancelledRideInCaptainModeIsTheCaptainsOnlyForItsOwnRide() {
        val c = TestSupport.startMain("CAPTAIN", "cap_mode_${System.nanoTime()}")
        controllers += c
        val a = c.get()
        // The captain's current ride is set directly, without a booking flow.
        a.currentCaptainRideId = "ride_cap_1"
        a.onSocketRideCancelled(JSONObject().put("rideId", "ride_other"))
        // A cancellation for another ride posts no notification, so the title is null.
        assertNull(alertTitle(a, AlertType.CUSTOMER_CANCELLED))
        a.onSocketRideCancelled(JSONObject().put("rideId", "ride_cap_1"))
        // Only a cancellation for the captain's own ride brings the toast and the notification.
        assertEquals("❌ The ride was cancelled", ShadowToast.getTextOfLatestToast())
        assertEquals("❌ Ride Cancelled", alertTitle(a, AlertType.CUSTOMER_CANCELLED))
    }

    /** A second socket, as the captain's phone, that accepts [rideId] on the stand-in server. */
    private fun acceptAsCaptain(rideId: String, name: String): Socket {
        // forceNew makes a new client manager instead of reusing a cached one, so this socket is
        // separate from SocketManager's connection; it is limited to the websocket transport.
        val s = IO.socket(URI.create(TestSupport.serverUrl), IO.Options().apply { forceNew = true; transports = arrayOf("websocket") })
        // Recorded so that tearDown disconnects it.
        captainSocket = s
        // A fresh captain id per call, so the server never mixes it up with an earlier test's
        // captain.
        val capId = "cap_sock_${System.nanoTime()}"
        // Both emits wait in the connect handler, so they are only sent once the socket is up,
        // join before accept.
        s.on(Socket.EVENT_CONNECT) {
            s.emit("join", JSONObject().put("userId", capId).put("role", "CAPTAIN").put("sessionId", "s_$capId"))
            s.emit("ride:accept", JSONObject().put("rideId", rideId).put("captainId", capId).put("captainName", name)
                .put("captainPhone", "+919811111111").put("vehicle", JSONObject().put("plateNumber", "WB 02 P 1")))
        }
        s.connect()
        // The socket is returned so the caller can emit further events, such as location or
        // cancel, as the captain.
        return s
    }
}
