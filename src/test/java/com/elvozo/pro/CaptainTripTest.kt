/*
 * Runs a captain's accepted ride through MainActivity under Robolectric and checks each step in
 * three places: the activity's stage and views, the ride's Firestore document, and the ride status
 * the test server returns over HTTP. Every test calls acceptedTrip first. It starts the activity,
 * assigns `a`, optionally seeds the ride document, and feeds an incoming-ride alert through
 * SocketManager before accepting it. Later steps go through the buttons a captain taps, with
 * arrive and enterOtp wrapping the common sequences. captainArrivedAt is moved back instead of
 * waiting in real time. JUnit builds a new instance per test, so uid and rideId differ between
 * tests.
 */
package com.elvozo.pro

import android.content.ComponentName
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.elvozo.pro.network.SocketManager
import com.google.firebase.firestore.FirebaseFirestore
import java.net.URL
import java.time.Duration
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The captain's trip from pickup to payment: arrival and waiting, OTP start, completion and wallet, cancel, navigation. */
@RunWith(RobolectricTestRunner::class)
class CaptainTripTest {
    private val db get() = FirebaseFirestore.getInstance()
    /**
     * The nanoTime suffix gives every test its own captain and wallet document, so the balances
     * and the single transaction asserted later are not mixed with another test's writes.
     */
    private val uid = "cap8t_${System.nanoTime()}"
    private val rideId = "ride8t_${System.nanoTime()}"
    private lateinit var a: MainActivity
    /**
     * Reads the current activity's driver binding on every access, so it throws until acceptedTrip
     * has assigned `a`; after a second acceptedTrip it points at the new activity.
     */
    private val b get() = a.driverBinding!!

    /** A captain whose accept of a rider's ride (fare, OTP 4321) went through. */
    private fun acceptedTrip(fare: Double = 120.0, seed: Boolean = true) {
        a = TestSupport.startMain("CAPTAIN", uid).get()
        // With seed false no ride document exists, which the missing-ride-record completion test
        // relies on; the seeded fare is the value later read back as pricing.totalFare.
        if (seed) db.collection("rides").document(rideId).set(mapOf("rideId" to rideId, "status" to "REQUESTED", "otp" to "4321",
            "customerName" to "Riya Sen", "pricing" to mapOf("totalFare" to fare)))
        a.isCaptainOnline = true
        // The !! fails the test if MainActivity has not registered this callback. The dropoff
        // longitude 88.4330 given here is what navigation later prints as 88.433.
        SocketManager.onIncomingRideAlert!!.invoke(JSONObject().put("rideId", rideId).put("customerName", "Riya Sen")
            .put("pickup", JSONObject().put("address", "Park Street").put("latitude", 22.5535).put("longitude", 88.3525))
            .put("dropoff", JSONObject().put("address", "Salt Lake").put("latitude", 22.5726).put("longitude", 88.4330))
            .put("pricing", JSONObject().put("totalFare", fare)))
        TestSupport.idle()
        // A seeded ride is accepted through the offer's button; without a document the claim is
        // handed straight to onCaptainRideClaimed.
        if (seed) b.btnAcceptIncomingRide.performClick() else a.onCaptainRideClaimed(rideId)
        TestSupport.idle()
        assertEquals("ACCEPTED", a.currentCaptainRideStage)
    }

    /**
     * Reads the Task's result directly, which throws IllegalStateException if the read has not
     * completed yet.
     */
    private fun ride(id: String = rideId) = db.collection("rides").document(id).get().result
    /**
     * Any connection, HTTP or JSON failure yields "", and a missing status also gives "" through
     * optString, so the value can be polled inside waitFor until the server has caught up.
     */
    private fun serverStatus() = runCatching {
        JSONObject(URL("${TestSupport.serverUrl}/api/rides/$rideId").readText()).getJSONObject("ride").optString("status")
    }.getOrDefault("")
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Searches depth-first in layout order, so first() on the result is the first matching view on
     * screen; a view that matches is returned without searching its children.
     */
    private fun <T : View> find(v: View, cls: Class<T>): List<T> = when {
        cls.isInstance(v) -> listOf(cls.cast(v)!!)
        v is ViewGroup -> (0 until v.childCount).flatMap { find(v.getChildAt(it), cls) }
        else -> emptyList()
    }
    private fun texts(v: View) = find(v, TextView::class.java).map { it.text.toString() }
    private fun edits(v: View) = find(v, EditText::class.java)
    /**
     * Advances the main looper's clock by one second and runs whatever falls due, which is how the
     * waiting display refreshes after captainArrivedAt is moved.
     */
    private fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))

    /**
     * Types into the dialog's first EditText and presses its positive button; a rejected OTP may
     * leave the same dialog showing or replace it with another.
     */
    private fun enterOtp(otp: String) {
        val d = dialog()
        edits(d.window!!.decorView).first().setText(otp)
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
    }

    /**
     * The first main-action tap in the ACCEPTED stage marks arrival. Moving captainArrivedAt back
     * by waitedMs makes the app see that much waiting without the test sleeping; for example,
     * 330_000 is five and a half minutes.
     */
    private fun arrive(waitedMs: Long = 0) {
        b.btnTripMainAction.performClick()
        a.captainArrivedAt -= waitedMs
        tick()
    }

    @Test
    fun arrivedUpdatesRideAndRunsWaitingEngine() {
        acceptedTrip()
        arrive()
        assertEquals("ARRIVED", a.currentCaptainRideStage)
        assertEquals("ARRIVED", ride().getString("status"))
        assertNotNull(ride().getTimestamp("arrivedAt"))
        // The server is updated separately from Firestore, so its status is polled rather than
        // read once.
        TestSupport.waitFor { serverStatus() == "ARRIVED" }
        assertEquals(View.VISIBLE, b.layoutCaptainWaitingEngineBox.visibility)
        // "00:0" matches any display under ten seconds, since arrive() advanced the clock by only
        // one second.
        assertTrue(b.tvCaptainWaitingTimeDisplay.text.contains("00:0"))
        assertEquals("Waiting fee ₹0", b.tvCaptainWaitingFeeDisplay.text.toString())
        assertEquals(View.GONE, b.tvCaptainCancellationWarningAlert.visibility)
        // 5 min 30 s: 3 free minutes, then 3 started minutes at ₹4; the 5-minute warning shows.
        a.captainArrivedAt -= 330_000
        tick()
        assertEquals("Waiting fee ₹12", b.tvCaptainWaitingFeeDisplay.text.toString())
        assertTrue(b.tvCaptainWaitingFormulaBreakdown.text.startsWith("3 min × ₹4"))
        assertEquals(View.VISIBLE, b.tvCaptainCancellationWarningAlert.visibility)
        assertEquals("Start Trip (Enter OTP) ▶", b.btnTripMainAction.text.toString())
    }

    @Test
    fun otpStartsTripInFirestoreAndOnServer() {
        acceptedTrip()
        arrive()
        // In the ARRIVED stage the same main button opens the OTP dialog instead of marking
        // arrival.
        b.btnTripMainAction.performClick()
        TestSupport.idle()
        enterOtp("4321")
        // The stage is polled because the start only lands after work that finishes later than the
        // button press.
        TestSupport.waitFor { a.currentCaptainRideStage == "STARTED" }
        assertEquals("STARTED", ride().getString("status"))
        assertNotNull(ride().getTimestamp("startedAt"))
        TestSupport.waitFor { serverStatus() == "STARTED" }
        assertEquals(View.GONE, b.layoutCaptainWaitingEngineBox.visibility)
        assertEquals("Complete Trip ✓", b.btnTripMainAction.text.toString())
    }

    @Test
    fun otpDialogRefusesShortAndWrongOtpAndReportsStartFailure() {
        acceptedTrip()
        arrive()
        b.btnTripMainAction.performClick()
        TestSupport.idle()
        val otpDialog = dialog()
        // Two digits are refused before anything is sent: a toast appears and the OTP dialog stays
        // open.
        enterOtp("12")
        assertEquals("Enter the passenger's 4-digit OTP", ShadowToast.getTextOfLatestToast())
        assertTrue(otpDialog.isShowing)
        enterOtp("9999")
        // A wrong four-digit code is answered with a new dialog, so the identity check waits for a
        // dialog other than the OTP one before reading its texts.
        TestSupport.waitFor { dialog() !== otpDialog && texts(dialog().window!!.decorView).contains("❌ Incorrect OTP!") }
        assertEquals("ARRIVED", a.currentCaptainRideStage)
        assertEquals("ARRIVED", ride().getString("status"))

        // A ride with no Firestore document: the trip starts, the failed save is reported.
        db.collection("rides").document(rideId).delete()
        // Called directly, skipping the dialog, with the OTP the seeded ride carried.
        a.startTripWithVerifiedOtp(rideId, "4321")
        TestSupport.idle()
        assertEquals("STARTED", a.currentCaptainRideStage)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("⚠️ Trip started, but saving it failed"))
    }

    @Test
    fun completionSavesFareAndWaitingAndCreditsWalletNetOfCommission() {
        acceptedTrip()
        // Arriving with 330_000 ms already waited gives the ₹12 fee worked out in the first test,
        // which completion then offers to add.
        arrive(330_000)
        a.startTripWithVerifiedOtp(rideId, "4321")
        b.btnTripMainAction.performClick()
        // The first positive press confirms completion; the next dialog offers the waiting fee,
        // and its positive press adds it.
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        assertTrue(texts(dialog().window!!.decorView).contains("Add ₹12"))
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        val r = ride()
        assertEquals("COMPLETED", r.getString("status"))
        assertEquals(120.0, r.getDouble("pricing.totalFare")!!, 1e-6)
        assertEquals(12.0, r.getDouble("waitingCharge")!!, 1e-6)
        // The 120 fare plus 12 waiting gives the 132 collected. The wallet records 3 as commission
        // and is credited 132 − 3 = 129, which is also the amount on the one transaction.
        assertEquals(132.0, r.getDouble("amountCollected")!!, 1e-6)
        val wallet = db.collection("wallets").document(uid).get().result
        assertEquals(129.0, wallet.getDouble("balance")!!, 1e-6)
        assertEquals(3.0, wallet.getDouble("totalCommissionPaid")!!, 1e-6)
        val tx = db.collection("wallets").document(uid).collection("transactions").get().result.documents.single()
        assertEquals(129.0, tx.getDouble("amount")!!, 1e-6)
        assertEquals(rideId, tx.getString("rideId"))
        assertEquals("IDLE", a.currentCaptainRideStage)
        assertEquals(View.GONE, b.cardActiveTripCaptain.visibility)
        TestSupport.waitFor { serverStatus() == "COMPLETED" }
    }

    @Test
    fun completionMeterRuleWaivedFeeNegativeWalletAndMissingRideRecord() {
        // A zero fare with no ride document leaves the app without a fare, so completion asks for
        // a meter reading first.
        acceptedTrip(fare = 0.0, seed = false)
        // The wallet starts in debt: balance −50 with negativeBalance 50.
        db.collection("wallets").document(uid).set(mapOf("balance" to -50.0, "negativeBalance" to 50.0))
        arrive(330_000)
        a.startTripWithVerifiedOtp(rideId, "4321")
        b.btnTripMainAction.performClick()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        // Confirming without a fare only shows this toast; the meter field then gets 80.
        assertEquals("Enter the meter fare to complete the trip", ShadowToast.getTextOfLatestToast())
        edits(dialog().window!!.decorView).first().setText("80")
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        // The negative button on the fee prompt waives the waiting fee, which is why waitingCharge
        // is saved as 0.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        TestSupport.idle()
        val r = ride()
        assertEquals("COMPLETED", r.getString("status"))
        // Completion writes driverId into the ride record it creates.
        assertEquals(uid, r.getString("driverId"))
        assertEquals(80.0, r.getDouble("pricing.totalFare")!!, 1e-6)
        assertEquals(0.0, r.getDouble("waitingCharge")!!, 1e-6)
        val wallet = db.collection("wallets").document(uid).get().result
        // From −50 the balance ends at 30, a net change of +80, and the debt counter is cleared to
        // 0.
        assertEquals(30.0, wallet.getDouble("balance")!!, 1e-6)
        assertEquals(0.0, wallet.getDouble("negativeBalance")!!, 1e-6)
    }

    @Test
    fun captainCancelAfterConfirmAndRiderCancelReturnToIdle() {
        acceptedTrip()
        b.btnCaptainCancelTrip.performClick()
        // Declining the confirmation leaves the stage unchanged.
        dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertEquals("ACCEPTED", a.currentCaptainRideStage)
        b.btnCaptainCancelTrip.performClick()
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        assertEquals("CANCELLED", ride().getString("status"))
        assertEquals("CAPTAIN", ride().getString("cancelledBy"))
        assertEquals("IDLE", a.currentCaptainRideStage)
        assertEquals(View.VISIBLE, b.cardIdleCaptainStatus.visibility)
        TestSupport.waitFor { serverStatus() == "CANCELLED" }

        // A second acceptedTrip starts a new activity and re-seeds the same rideId as REQUESTED,
        // overwriting the CANCELLED document before the next accept.
        acceptedTrip()
        // A rider-side cancellation is simulated by editing the document, which the open trip
        // reacts to once the looper idles.
        db.collection("rides").document(rideId).update("status", "CANCELLED")
        TestSupport.idle()
        assertEquals("IDLE", a.currentCaptainRideStage)
        assertEquals(View.GONE, b.cardActiveTripCaptain.visibility)
        assertEquals("❌ The passenger cancelled the ride", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun navigateGoesToDropOnceStarted() {
        acceptedTrip()
        // The navigation button stays hidden until the trip has started.
        assertEquals(View.GONE, b.btnNavigateGps.visibility)
        a.startTripWithVerifiedOtp(rideId, "4321")
        assertEquals(View.VISIBLE, b.btnNavigateGps.visibility)
        // Drains the activity started earlier, so the next read sees only the navigation intent.
        shadowOf(a).nextStartedActivity
        b.btnNavigateGps.performClick()
        assertEquals("google.navigation:q=22.5726,88.433&mode=d", shadowOf(a).nextStartedActivity.data.toString())
        // Without Google Maps: a geo: map app if one is installed, else a toast.
        shadowOf(a.application).checkActivities(true)
        b.btnNavigateGps.performClick()
        assertEquals("Navigating to Passenger Drop (22.5726, 88.433)", ShadowToast.getTextOfLatestToast())
        // Registers a made-up activity that handles ACTION_VIEW for geo: URIs, so the next tap
        // opens a map instead of showing the toast.
        val maps = ComponentName("org.maps", "org.maps.MapActivity")
        shadowOf(a.packageManager).addActivityIfNotPresent(maps)
        shadowOf(a.packageManager).addIntentFilterForActivity(maps,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("geo") })
        b.btnNavigateGps.performClick()
        assertEquals("geo:22.5726,88.433?q=22.5726,88.433(Passenger Drop)", shadowOf(a).nextStartedActivity.data.toString())
    }

    @Test
    fun chatAndCallReachThePassengerOfTheTrip() {
        acceptedTrip()
        b.btnChatPassenger.performClick()
        TestSupport.idle()
        // The chat dialog is recognised by its message container.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById<View>(R.id.layoutChatMessagesContainer))
        assertEquals("💬 Riya Sen (Passenger)", a.chatBinding!!.tvChatPeerTitle.text.toString())
        // A quick-reply chip sends a message, and single() proves exactly one was written under
        // the ride.
        a.chatBinding!!.chipChat1.performClick()
        TestSupport.idle()
        val msg = db.collection("rides").document(rideId).collection("messages").get().result.documents.single()
        assertEquals("CAPTAIN", msg.getString("senderRole"))
        a.chatBinding!!.btnCloseChat.performClick()

        b.btnCallPassenger.performClick()
        // Tapping call shows a calling dialog while the server records the ride's call state; the
        // lookups run inside runCatching, so missing fields keep the wait polling.
        assertEquals("Calling Riya Sen…", dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        TestSupport.waitFor { runCatching { JSONObject(URL("${TestSupport.serverUrl}/api/rides/$rideId").readText())
            .getJSONObject("ride").getJSONObject("call").getString("state") }.getOrNull() == "RINGING" }
    }
}
