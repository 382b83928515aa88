/*
 * Robolectric tests for the captain's screen in MainActivity, each starting as a captain under its
 * own uid and ride ID. Ride alerts are injected by calling SocketManager.onIncomingRideAlert
 * directly with a rider JSON. TestSupport.idle runs posted work, and TestSupport.waitFor polls
 * until background work such as routing or server calls shows its effect. The tests check
 * driverBinding views, public MainActivity fields and Firestore documents, and they poll the test
 * server's HTTP API through serverJson for the server-side effects. Dialog contents are read by
 * walking each dialog's decor view with find.
 */
package com.elvozo.pro

import android.app.NotificationManager
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.elvozo.pro.network.SocketManager
import com.elvozo.pro.service.DriverLocationService
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import java.net.URL
import java.util.Date
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The captain's duty jobs on fragment_driver, apart from the trip itself (CaptainTripTest). */
@RunWith(RobolectricTestRunner::class)
class CaptainDutyTest {
    private val db get() = FirebaseFirestore.getInstance()
    /**
     * JUnit builds a new instance for each test method, so the nanoTime suffix gives every test
     * fresh IDs. Firestore documents left by other tests therefore cannot collide with these.
     */
    private val uid = "cap8_${System.nanoTime()}"
    private val rideId = "ride8_${System.nanoTime()}"

    /**
     * The captain role and this test's uid are passed to TestSupport.startMain; get returns the
     * started MainActivity.
     */
    private fun start(): MainActivity = TestSupport.startMain("CAPTAIN", uid).get()

    /**
     * This is the full alert payload, with nested pickup and dropoff coordinates and
     * pricing.totalFare. The default fare of 120 is what shows as "₹120" on the alert card.
     */
    private fun riderJson(id: String = rideId, fare: Double = 120.0) = JSONObject()
        .put("rideId", id).put("customerId", "rider_$id").put("customerName", "Riya Sen").put("customerPhone", "+919811111111")
        .put("status", "REQUESTED").put("otp", "4321").put("paymentMethod", "CASH")
        .put("pickup", JSONObject().put("address", "Park Street").put("latitude", 22.5535).put("longitude", 88.3525))
        .put("dropoff", JSONObject().put("address", "Salt Lake Sector V").put("latitude", 22.5726).put("longitude", 88.4330))
        .put("pricing", JSONObject().put("totalFare", fare))

    /**
     * A minimal ride document that the accept paths read back. Passing status ACCEPTED simulates a
     * ride that another captain has already claimed.
     */
    private fun seedRide(id: String = rideId, status: String = "REQUESTED") {
        db.collection("rides").document(id).set(mapOf("rideId" to id, "status" to status, "otp" to "4321", "customerName" to "Riya Sen",
            "pickup" to mapOf("address" to "Park Street"), "pricing" to mapOf("totalFare" to 120.0)))
    }

    private fun ride(id: String = rideId) = db.collection("rides").document(id).get().result
    /**
     * Any failure, such as a refused connection or a reply that isn't JSON, yields an empty object
     * instead of throwing. That lets waitFor keep polling until the server catches up.
     */
    private fun serverJson(path: String) = runCatching { JSONObject(URL(TestSupport.serverUrl + path).readText()) }.getOrDefault(JSONObject())

    /**
     * The captain is marked online first, because incomingRideGateAndFlatFallbacks shows that an
     * offline captain ignores alerts.
     */
    private fun alert(a: MainActivity, json: JSONObject = riderJson()) {
        a.isCaptainOnline = true
        SocketManager.onIncomingRideAlert!!.invoke(json)
        TestSupport.idle()
    }

    /**
     * This is a depth-first search that includes the root itself. Matches come back in tree order,
     * which is what the first() calls below depend on.
     */
    private fun <T : View> find(v: View, cls: Class<T>): List<T> = when {
        cls.isInstance(v) -> listOf(cls.cast(v)!!)
        v is ViewGroup -> (0 until v.childCount).flatMap { find(v.getChildAt(it), cls) }
        else -> emptyList()
    }
    private fun texts(v: View) = find(v, TextView::class.java).map { it.text.toString() }

    /**
     * The cast fails the test if the latest dialog is not an AlertDialog.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    @Test
    fun headerShowsStoredCaptainProfile() {
        val b = start().driverBinding!!
        assertEquals("Test CAPTAIN", b.tvDriverCockpitName.text.toString())
        assertTrue(b.tvDriverVehicleInfo.text.contains("Test Bike • WB 01 T 1234"))
        assertTrue(b.tvDriverRating.text.contains("+919000000001"))
        assertEquals("T", b.tvCaptainAvatar.text.toString())
        // The badge shows the first ten characters of the uid, which here is "cap8_" followed by
        // the first nanoTime digits.
        assertTrue(b.tvCaptainDlBadge.text.contains(uid.take(10)))
        assertEquals("📍 WB", b.tvCaptainCityTag.text.toString())
        // The DriverProfile document that a bought pass updates exists from the start.
        assertEquals("Test CAPTAIN", db.collection("drivers").document(uid).get().result.getString("name"))
    }

    @Test
    fun onlineToggleStartsServiceServerAndFirestoreThenStops() {
        val a = start()
        val b = a.driverBinding!!
        b.btnDriverOnlineToggle.performClick()
        TestSupport.idle()
        assertTrue(a.isCaptainOnline)
        // The first toggle must start DriverLocationService with ACTION_START.
        assertEquals(DriverLocationService.ACTION_START, shadowOf(a).nextStartedService.action)
        val cap = db.collection("captains").document(uid).get().result
        assertEquals(true, cap.getBoolean("isOnline"))
        // The Firestore latitude is 22.5726, the same latitude the nearby query below searches
        // around.
        assertEquals(22.5726, cap.getDouble("latitude")!!, 1e-6)
        assertEquals(View.VISIBLE, b.layoutRadarWaveIndicator.visibility)
        assertEquals("ONLINE 🟢", b.tvDriverOnlineStatus.text.toString())
        val nearby = "/api/captains/nearby?lat=22.5726&lng=88.3639&radius=1"
        // The server registers the captain asynchronously, so the test polls the radius-1 nearby
        // query until the uid appears.
        TestSupport.waitFor { serverJson(nearby).toString().contains(uid) }

        b.btnDriverOnlineToggle.performClick()
        TestSupport.idle()
        assertFalse(a.isCaptainOnline)
        // The earlier call consumed the START intent, so the next queued service intent must be
        // the STOP one.
        assertEquals(DriverLocationService.ACTION_STOP, shadowOf(a).nextStartedService.action)
        assertEquals(false, db.collection("captains").document(uid).get().result.getBoolean("isOnline"))
        assertEquals(View.GONE, b.layoutRadarWaveIndicator.visibility)
        assertEquals("Go Online", b.btnDriverOnlineToggle.text.toString())
        // Going offline must also remove the captain from the server's nearby list, again after
        // some delay.
        TestSupport.waitFor { !serverJson(nearby).toString().contains(uid) }
    }

    @Test
    fun incomingRideFillsAlertMapRoutesAndRings() {
        val a = start()
        val b = a.driverBinding!!
        // After a switch to the rider's screen and back, the captain's map still draws the routes.
        a.showMode("RIDER")
        a.showMode("CAPTAIN")
        // The alert is sent after the mode switch, so the markers and routes are drawn on the map
        // as it stands after switching back.
        alert(a)
        assertEquals(View.VISIBLE, b.cardIncomingTripAlert.visibility)
        assertEquals("Riya Sen", b.tvIncomingPassengerName.text.toString())
        assertEquals("+919811111111", b.tvIncomingPassengerPhone.text.toString())
        assertEquals("₹120", b.tvIncomingFareDisplay.text.toString())
        assertTrue(b.tvIncomingPickupDrop.text.contains("Park Street"))
        assertTrue(b.tvIncomingDropLocation.text.contains("Salt Lake Sector V"))
        // The pickup marker sits at the pickup latitude from riderJson.
        assertEquals(22.5535, a.captainPickupMarker!!.position.latitude, 1e-6)
        assertTrue(b.osmCaptainMap.overlays.containsAll(listOf(a.captainPickupMarker, a.captainDropMarker)))
        // Both metrics lines are filled only after the routes are computed in the background, so
        // the test waits for " min" on each.
        TestSupport.waitFor { b.tvIncomingDropMetrics.text.contains(" min") && b.tvIncomingPickupMetrics.text.contains(" min") }
        // The pickup and dropoff coordinates are about 8.5 km apart in a straight line, so the
        // bound sits just below that.
        assertTrue(a.currentRoadTripKm > 8)
        val nm = a.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // "android.title" is the extras key under which a notification stores its title.
        assertTrue(shadowOf(nm).allNotifications.any { it.extras.getString("android.title") == "🚨 New Ride Request" })
    }

    @Test
    fun incomingRideGateAndFlatFallbacks() {
        val a = start()
        val b = a.driverBinding!!
        a.isCaptainOnline = false
        // The alert is invoked directly rather than through alert(), which would set the captain
        // online again.
        SocketManager.onIncomingRideAlert!!.invoke(riderJson())
        TestSupport.idle()
        assertEquals(View.GONE, b.cardIncomingTripAlert.visibility)

        // While a trip is in the STARTED stage, even an online captain gets no new alert card.
        a.currentCaptainRideStage = "STARTED"
        alert(a)
        assertEquals(View.GONE, b.cardIncomingTripAlert.visibility)

        a.currentCaptainRideStage = "IDLE"
        // This flat payload has top-level pickupAddress, dropoffAddress and an integer fare, with
        // no customer name. The card still fills, and the passenger name falls back to
        // "Passenger".
        alert(a, JSONObject().put("rideId", rideId).put("pickupAddress", "Howrah").put("dropoffAddress", "Esplanade").put("fare", 75))
        assertEquals(View.VISIBLE, b.cardIncomingTripAlert.visibility)
        assertTrue(b.tvIncomingPickupDrop.text.contains("Howrah"))
        assertTrue(b.tvIncomingDropLocation.text.contains("Esplanade"))
        assertEquals("₹75", b.tvIncomingFareDisplay.text.toString())
        assertEquals("Passenger", b.tvIncomingPassengerName.text.toString())
    }

    @Test
    fun autoAcceptClaimsRideForTrialCaptain() {
        val a = start()
        val b = a.driverBinding!!
        seedRide()
        // Turning auto-accept on is saved as autoAccept on the captain's drivers document.
        b.switchProAutoAccept.performClick()
        TestSupport.idle()
        assertTrue(a.isAutoAcceptOn)
        assertEquals(true, db.collection("drivers").document(uid).get().result.getBoolean("autoAccept"))
        alert(a)
        // No button is pressed: the alert alone leads to the claim, and the test waits until the
        // stage reaches ACCEPTED.
        TestSupport.waitFor { a.currentCaptainRideStage == "ACCEPTED" }
        assertEquals("ACCEPTED", ride().getString("status"))
        assertEquals(uid, ride().getString("driverId"))
        // The dotted path reads the nested plateNumber field inside driverVehicle.
        assertEquals("WB 01 T 1234", ride().getString("driverVehicle.plateNumber"))
        assertEquals(rideId, db.collection("drivers").document(uid).get().result.getString("activeRideId"))
        assertEquals(View.VISIBLE, b.cardActiveTripCaptain.visibility)
    }

    @Test
    fun autoAcceptGateRefusesExpiredPassAndClaimedRide() {
        val a = start()
        // The subscription expired, and its activeUntil is 86,400,000 ms, which is 24 hours, in
        // the past.
        db.collection("drivers").document(uid).set(mapOf("driverId" to uid, "subscription" to
            mapOf("status" to "EXPIRED", "activeUntil" to Timestamp(Date(System.currentTimeMillis() - 86_400_000)))))
        seedRide()
        a.driverBinding!!.switchProAutoAccept.performClick()
        alert(a)
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast()?.contains("Subscription or Free Trial expired") == true }
        // A refused auto-accept leaves the ride untouched and the captain idle.
        assertEquals("REQUESTED", ride().getString("status"))
        assertEquals("IDLE", a.currentCaptainRideStage)

        val taken = "${rideId}_taken"
        // With the status set to TRIAL the pass check passes, so the refusal below comes from the
        // ride's own status, which the toast names.
        db.collection("drivers").document(uid).update("subscription.status", "TRIAL")
        seedRide(taken, "ACCEPTED")
        alert(a, riderJson(taken))
        TestSupport.waitFor { ShadowToast.getTextOfLatestToast()?.contains("Ride is no longer available (ACCEPTED)") == true }
        assertEquals("IDLE", a.currentCaptainRideStage)
    }

    @Test
    fun acceptClaimsRideTellsServerAndNavigatesToPickup() {
        val a = start()
        val b = a.driverBinding!!
        seedRide()
        alert(a)
        b.btnAcceptIncomingRide.performClick()
        TestSupport.idle()
        val r = ride()
        assertEquals("ACCEPTED", r.getString("status"))
        assertEquals(uid, r.getString("driverId"))
        assertEquals("Test CAPTAIN", r.getString("driverName"))
        assertEquals("Test Bike", r.getString("driverVehicle.makeModel"))
        // A successful claim also writes the acceptedAt timestamp.
        assertTrue(r.getTimestamp("acceptedAt") != null)
        assertEquals("ACCEPTED", a.currentCaptainRideStage)
        assertEquals(View.VISIBLE, b.cardActiveTripCaptain.visibility)
        // The navigation intent is built from the pickup coordinates in the alert payload.
        assertEquals("google.navigation:q=22.5535,88.3525&mode=d", shadowOf(a).nextStartedActivity.data.toString())
        // The server learns the captainId asynchronously, so the test polls the ride endpoint for
        // it.
        TestSupport.waitFor { serverJson("/api/rides/$rideId").optJSONObject("ride")?.optString("captainId") == uid }
    }

    @Test
    fun acceptOfMissingRideFailsRejectHidesAndCounterAsksMore() {
        val a = start()
        val b = a.driverBinding!!
        // No ride document was seeded, so the accept fails. The button is then enabled again and
        // the stage stays IDLE.
        alert(a)
        b.btnAcceptIncomingRide.performClick()
        TestSupport.idle()
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Could not accept the ride"))
        assertTrue(b.btnAcceptIncomingRide.isEnabled)
        assertEquals("IDLE", a.currentCaptainRideStage)

        // One +20 counter turns the 120 fare into an asked 140 and shows the negotiation bar.
        b.btnIncomingCounterPlus20.performClick()
        assertEquals("₹120 → asked ₹140", b.tvIncomingFareDisplay.text.toString())
        assertEquals(View.VISIBLE, b.layoutNegotiationOfferBar.visibility)
        // The rider takes the counter: the locked fare is what the captain will claim.
        SocketManager.onFareLocked!!(JSONObject().put("rideId", a.currentCaptainRideId).put("finalAmount", 140.0))
        // The locked finalAmount replaces the incoming fare. The payload carries the current ride
        // ID so the lock applies to this ride.
        assertEquals(140.0, a.currentIncomingFare, 0.0)
        assertEquals("₹140 (locked)", b.tvIncomingFareDisplay.text.toString())

        b.btnRejectIncomingRide.performClick()
        assertEquals(View.GONE, b.layoutNegotiationOfferBar.visibility)
        assertEquals(View.GONE, b.cardIncomingTripAlert.visibility)
        assertEquals(View.VISIBLE, b.cardIdleCaptainStatus.visibility)
        // Rejecting clears the current ride ID and brings back the idle card.
        assertEquals("", a.currentCaptainRideId)
    }

    @Test
    fun walletShowsLedgerAndTransactionsAsStored() {
        val a = start()
        val wallet = db.collection("wallets").document(uid)
        // The stored balance is -12.5, and negativeBalance holds the same debt as a positive 12.5.
        wallet.set(mapOf("captainId" to uid, "balance" to -12.5, "negativeBalance" to 12.5, "totalEarned" to 300.0, "totalCommissionPaid" to 4.0))
        wallet.collection("transactions").document("t1").set(mapOf("id" to "t1", "type" to "DEBIT", "amount" to -40.0,
            "balanceAfter" to -12.5, "description" to "Pass renewal", "timestamp" to System.currentTimeMillis()))
        a.driverBinding!!.btnCaptainWallet.performClick()
        TestSupport.idle()
        val shown = texts(latestDialog().window!!.decorView)
        assertTrue(shown.contains("⚠️ OUTSTANDING NEGATIVE BALANCE"))
        // Expected amounts are formatted with String.format in the default locale. For example,
        // -12.5 gives "-12.50" in an English locale.
        assertTrue(shown.contains("₹" + String.format("%.2f", -12.5)))
        assertTrue(shown.any { it.startsWith("Negative balance of ₹" + String.format("%.2f", 12.5)) })
        // The debit row is shown as a separate minus character, then ₹ and the unsigned amount
        // 40.00, even though the stored amount is -40.0.
        assertTrue(shown.any { it.startsWith("−₹" + String.format("%.2f", 40.0) + " • Pass renewal") })
    }

    @Test
    fun qrEncodesCaptainIdThatServerVerifies() {
        val a = start()
        a.driverBinding!!.btnCaptainQrCode.performClick()
        TestSupport.idle()
        // This takes the first ImageView in the dialog whose drawable is a bitmap, which is the QR
        // image.
        val bmp = (find(latestDialog().window!!.decorView, ImageView::class.java).first { it.drawable is BitmapDrawable }
            .drawable as BitmapDrawable).bitmap
        // The ARGB pixels are copied out so ZXing can read them as an RGBLuminanceSource.
        val px = IntArray(bmp.width * bmp.height).also { bmp.getPixels(it, 0, bmp.width, 0, 0, bmp.width, bmp.height) }
        val token = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bmp.width, bmp.height, px)))).text
        assertEquals(uid, token)
        // The decoded token must be accepted by the server's verify-qr endpoint.
        TestSupport.waitFor { serverJson("/api/captains/verify-qr?token=$token").optBoolean("success") }
    }

    @Test
    fun passesAndMapControls() {
        val a = start()
        val b = a.driverBinding!!
        b.btnOpenSubPlans.performClick()
        assertEquals(SubscriptionActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
        val zoom = b.osmCaptainMap.zoomLevelDouble
        b.btnDriverMapZoomIn.performClick()
        // One zoom-in adds exactly 1 to the zoom level, and the two zoom-outs leave it 1 below the
        // start.
        assertEquals(zoom + 1, b.osmCaptainMap.zoomLevelDouble, 1e-6)
        b.btnDriverMapZoomOut.performClick()
        b.btnDriverMapZoomOut.performClick()
        assertEquals(zoom - 1, b.osmCaptainMap.zoomLevelDouble, 1e-6)
        // Moving the map far away first makes the recentring on currentGeoPoint observable. The
        // test waits until the centre latitude is within 0.001 of it.
        b.osmCaptainMap.controller.setCenter(org.osmdroid.util.GeoPoint(10.0, 10.0))
        b.btnDriverMapMyLocation.performClick()
        TestSupport.waitFor { Math.abs(b.osmCaptainMap.mapCenter.latitude - a.currentGeoPoint.latitude) < 1e-3 }
    }

    @Test
    fun tripsHistoryListsCaptainRidesAndResumesRunningOne() {
        val a = start()
        // One completed ride and one running ride belong to this captain.
        db.collection("rides").document("${rideId}_done").set(mapOf("driverId" to uid, "status" to "COMPLETED",
            "pricing" to mapOf("totalFare" to 100.0), "createdAt" to Timestamp.now()))
        db.collection("rides").document(rideId).set(mapOf("driverId" to uid, "status" to "STARTED", "otp" to "4321",
            "customerName" to "Riya Sen", "dropoff" to mapOf("address" to "Salt Lake Sector V"), "pricing" to mapOf("totalFare" to 90.0)))
        a.showCaptainTripsHistoryDialog()
        TestSupport.idle()
        val root = latestDialog().window!!.decorView
        // Only the COMPLETED ride counts toward the completed total, not the STARTED one.
        assertTrue(texts(root).any { it.startsWith("💰 Completed: 1 Trips") })
        // The Resume button on the running ride restores it as the active trip, including its
        // stage, passenger and OTP.
        find(root, Button::class.java).first { it.text.startsWith("👉 Resume") }.performClick()
        TestSupport.idle()
        assertEquals("STARTED", a.currentCaptainRideStage)
        val b = a.driverBinding!!
        assertEquals(View.VISIBLE, b.cardActiveTripCaptain.visibility)
        assertEquals("Complete Trip ✓", b.btnTripMainAction.text.toString())
        assertTrue(b.tvTripPassengerName.text.startsWith("Riya Sen"))
        assertEquals("4321", a.currentIncomingRideOtp)
    }
}
