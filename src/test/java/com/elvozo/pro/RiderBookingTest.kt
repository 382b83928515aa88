/*
 * Exercises the rider side of MainActivity under Robolectric, driving its views with clicks and
 * synthetic GPS readings, then checking screen state, Firestore documents and the realtime server.
 * Every test starts a fresh activity. Rider and captain ids are made unique with System.nanoTime,
 * and random far-off points keep one test's captains out of another's search. Asynchronous work
 * settles through TestSupport.idle or through await, which advances the main looper's clock in 300
 * ms steps before each check. Tests that point SocketManager.serverUrl elsewhere restore it in a
 * finally block, because the setting outlives the test.
 */
package com.elvozo.pro

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.elvozo.pro.network.SocketManager
import com.elvozo.pro.utils.UPIPaymentHelper
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import io.socket.client.IO
import io.socket.client.Socket
import java.io.File
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.GeoPoint
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * Robolectric supplies the Android framework on the JVM, so dialogs, toasts and started activities
 * are read back through its shadows.
 */
@RunWith(RobolectricTestRunner::class)
class RiderBookingTest {
    /**
     * This is a getter rather than a stored value, so each use asks FirebaseFirestore for its
     * instance at that moment.
     */
    private val db get() = FirebaseFirestore.getInstance()
    /**
     * Appends the nanosecond clock so documents and socket users made by different tests, or twice
     * in one test, do not collide. For example, id("rider") gives rider_ followed by the current
     * nanoTime.
     */
    private fun id(p: String) = "${p}_${System.nanoTime()}"

    /**
     * Defaults to a fresh rider id. Tests that later query rides by customer pass their own uid so
     * they can find the documents this rider wrote.
     */
    private fun start(uid: String = id("rider")): MainActivity = TestSupport.startMain("RIDER", uid).get()

    /** Runs the looper with the clock moving, so debounces, delays and timers fire. */
    private fun await(cond: () -> Boolean) = TestSupport.waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); cond() }

    /** A point far from the landmarks and from other tests' captains. */
    private fun farPoint() = GeoPoint(8.0 + Random.nextDouble(4.0), 72.0 + Random.nextDouble(4.0))

    /**
     * Builds a FetchGpsLocationCallback on the activity and invokes it as a function with a
     * Location from the "gps" provider. Only latitude and longitude are set.
     */
    private fun fix(a: MainActivity, p: GeoPoint) =
        FetchGpsLocationCallback(a)(Location("gps").apply { latitude = p.latitude; longitude = p.longitude })

    /**
     * Returns whichever dialog was shown last, so each lookup must come after the click that opens
     * the wanted dialog.
     */
    private fun dialog() = ShadowDialog.getLatestDialog()
    /**
     * Gives the text of the newest toast only, so an expected message must be the most recent one.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    /**
     * Searches depth-first in child order for views of the given class. A matching view is
     * returned without its children being searched. The fixed order of the result is what lets
     * callers destructure it, as the profile test does with name, then phone.
     */
    private fun <T : View> views(root: View, cls: Class<T>): List<T> = when {
        cls.isInstance(root) -> listOf(cls.cast(root)!!)
        root is ViewGroup -> (0 until root.childCount).flatMap { views(root.getChildAt(it), cls) }
        else -> emptyList()
    }
    /**
     * Throws ClassCastException unless the dialog is an androidx AlertDialog. It clicks the
     * positive button as a user would, running that button's listener.
     */
    private fun Dialog.positive() = (this as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    /**
     * The !! turns a view id missing from the dialog's layout into an immediate
     * NullPointerException and a failed test.
     */
    private fun <T : View> Dialog.v(id: Int): T = findViewById<T>(id)!!
    /**
     * Reads the standard message TextView that AlertDialog fills from its message.
     */
    private fun Dialog.message() = v<TextView>(android.R.id.message).text.toString()

    /**
     * Returns all rides whose customerId is this rider. It reads the task's result without
     * waiting, so the write being checked must already be complete.
     */
    private fun rides(uid: String) = db.collection("rides").whereEqualTo("customerId", uid).get().result.documents

    /**
     * Counts as near when within 1e-4 degrees on each axis, about 11 m of latitude. A null point
     * never counts as near.
     */
    private fun near(p: GeoPoint?, lat: Double, lng: Double) =
        p != null && Math.abs(p.latitude - lat) < 1e-4 && Math.abs(p.longitude - lng) < 1e-4

    /**
     * Sets the drop through the Railway chip, then waits until the bike fare leaves its zero
     * placeholder, which signals that route and fares are in. From the default pickup this gives
     * the 2.5 km route and ₹35 bike fare that later tests expect.
     */
    private fun chipDrop(a: MainActivity) {
        a.riderBinding!!.chipRailway.performClick()
        await { a.riderBinding!!.tvFareStandardBike.text.toString() != "Bike • ₹0" }
    }

    /**
     * Makes a blocking HTTP GET to the test server on the calling thread and returns the body as
     * text. The use block closes the response.
     */
    private fun get(path: String) = okhttp3.OkHttpClient().newCall(okhttp3.Request.Builder().url(TestSupport.serverUrl + path).build())
        .execute().use { it.body!!.string() }

    /** A second client of the realtime server, standing in for a captain's phone. */
    private fun captainSocket(captainId: String): Socket {
        // forceNew gives this client its own connection instead of sharing the app's, and only the
        // websocket transport is used.
        val s = IO.socket(TestSupport.serverUrl, IO.Options().apply { transports = arrayOf("websocket"); forceNew = true })
        val connected = CountDownLatch(1)
        s.on(Socket.EVENT_CONNECT) { connected.countDown() }
        s.connect()
        // Fails the test unless the connection is up within 10 seconds, so the emits below go out
        // only on a live socket.
        assertTrue(connected.await(10, TimeUnit.SECONDS))
        // Joins as a CAPTAIN, then announces itself online. Callers must disconnect the socket,
        // which every test using it does in finally.
        s.emit("join", JSONObject().put("userId", captainId).put("role", "CAPTAIN").put("sessionId", "s_$captainId"))
        s.emit("captain:online", JSONObject().put("captainId", captainId).put("name", "Captain $captainId").put("lat", 1.0).put("lng", 1.0))
        return s
    }

    /**
     * Checks four things. A GPS reading sets the pickup, both markers and the address label, and
     * finds the one online captain placed 0.01° of latitude north. Later readings re-price the
     * trip. A hand-picked pickup is not moved by a reading.
     */
    @Test
    fun liveLocationFixMovesPickupMarkersFaresAndFindsCaptains() {
        val a = start()
        val b = a.riderBinding!!
        val p = farPoint()
        val capId = id("cap_near")
        db.collection("captains").document(capId).set(mapOf("captainId" to capId, "name" to "Near One", "isOnline" to true,
            "latitude" to p.latitude + 0.01, "longitude" to p.longitude))
        fix(a, p)
        // Both conditions are awaited together because the address label and the captain search
        // complete independently.
        await { b.etPickupAddress.text.startsWith("Location (") && b.tvNearbyCaptainsCountBadge.text == "1" }
        assertTrue(near(a.pickupGeoPoint, p.latitude, p.longitude))
        assertTrue(near(a.pickupMarker?.position, p.latitude, p.longitude))
        assertTrue(near(a.selfLocationMarker?.position, p.latitude, p.longitude))
        assertEquals(capId, a.nearbyCaptains.single().captainId)
        assertEquals("Live GPS", b.tvPickupModeStatusBadge.text.toString())

        // Once a drop exists a fix recomputes the fares; a hand-picked pickup stays put.
        chipDrop(a)
        val eta = b.tvOsrmDistanceEta.text.toString()
        // A raised offer survives a fix that leaves the fare as it was, not one that changes it.
        b.btnNegotiateIncrease.performClick()
        val raised = a.customerNegotiatedOffer
        val km = a.roadDistanceKm
        // A 0.00001° shift changes the road distance, which is awaited, but not the fare, so the
        // raised offer is kept. The 0.05° shift below changes the fare, and the offer falls back
        // to equal it.
        fix(a, GeoPoint(p.latitude + 0.00001, p.longitude))
        await { a.roadDistanceKm != km }
        assertEquals(raised, a.customerNegotiatedOffer, 0.0)
        fix(a, GeoPoint(p.latitude + 0.05, p.longitude))
        await { b.tvOsrmDistanceEta.text.toString() != eta }
        assertEquals(a.currentRideFare, a.customerNegotiatedOffer, 0.0)
        // Choosing Park Street marks the pickup manual. The following reading then moves only the
        // self marker, and the pickup stays at Park Street's coordinates.
        b.etPickupAddress.setText("Park Street")
        b.btnSearchPickup.performClick()
        await { a.isPickupManual }
        fix(a, p)
        TestSupport.idle()
        assertTrue(near(a.pickupGeoPoint, 22.5510, 88.3524))
        assertTrue(near(a.selfLocationMarker?.position, p.latitude, p.longitude))
    }

    /**
     * Four captains test the filter. c2 at 0.01° and c1 at 0.05° are listed nearest first. c3 at
     * 0.2° lies outside the radius and c4 is offline, so the list, its rows and the markers all
     * count 2.
     */
    @Test
    fun nearbyCaptainsWithinRadiusNearestFirstAndRadarBooksOne() {
        val uid = id("rider")
        val a = start(uid)
        val b = a.riderBinding!!
        val p = farPoint()
        val (c1, c2, c3, c4) = listOf("c1", "c2", "c3", "c4").map { id(it) }
        db.collection("captains").document(c1).set(mapOf("name" to "Further", "isOnline" to true, "latitude" to p.latitude + 0.05, "longitude" to p.longitude))
        db.collection("captains").document(c2).set(mapOf("name" to "Nearest", "isOnline" to true, "latitude" to p.latitude + 0.01, "longitude" to p.longitude))
        db.collection("captains").document(c3).set(mapOf("name" to "Too far", "isOnline" to true, "latitude" to p.latitude + 0.2, "longitude" to p.longitude))
        db.collection("captains").document(c4).set(mapOf("name" to "Offline", "isOnline" to false, "latitude" to p.latitude, "longitude" to p.longitude))
        fix(a, p)
        await { b.tvNearbyCaptainsCountBadge.text == "2" }
        assertEquals(listOf(c2, c1), a.nearbyCaptains.map { it.captainId })
        assertEquals(2, b.layoutNearbyCaptainsList.childCount)
        assertEquals(2, a.nearbyCaptainMarkers.size)

        chipDrop(a)
        // The radar dialog's item 0 is the nearest captain, c2. Its booking dialog shows a rupee
        // fare, and confirming writes a ride for c2 and moves the UI to stage 2.
        b.btnNearbyCaptainsRadar.performClick()
        TestSupport.idle()
        val radar = dialog() as AlertDialog
        radar.listView.performItemClick(null, 0, 0)
        TestSupport.idle()
        val book = dialog()
        assertTrue(book.message().contains("₹"))
        book.positive()
        TestSupport.idle()
        assertEquals(c2, rides(uid).single().getString("captainId"))
        assertEquals(2, a.riderUiStage)
    }

    /**
     * Covers both fallbacks. When no Firestore captain is near, the server's answer supplies four
     * sample captains with cap_alpha first. When the server cannot be reached, the list is empty
     * and the title says so.
     */
    @Test
    fun serverFallbackShowsItsCaptainsOrOnlyThePickup() {
        val a = start()
        val b = a.riderBinding!!
        // No captain near: the server's empty answer gives its sample captains.
        fix(a, farPoint())
        await { b.tvNearbyCaptainsCountBadge.text == "4" }
        assertEquals("cap_alpha", a.nearbyCaptains.first().captainId)
        // The server unreachable: no captains at all.
        SocketManager.serverUrl = "http://127.0.0.1:9"
        // The URL is put back in finally because SocketManager keeps it for every later test, even
        // when an assertion here fails.
        try {
            fix(a, farPoint())
            await { b.tvNearbyCaptainsCountBadge.text == "0" }
            assertEquals(0, b.layoutNearbyCaptainsList.childCount)
            assertEquals("No captains nearby", b.tvNearbyCaptainsTitle.text.toString())
        } finally {
            SocketManager.serverUrl = TestSupport.serverUrl
        }
    }

    /**
     * Covers text geocoding of both ends, a name that is not found, swapping the two ends, and
     * clearing each end.
     */
    @Test
    fun textSearchSwapAndClear() {
        val a = start()
        val b = a.riderBinding!!
        b.etPickupAddress.setText("Park Street")
        b.btnSearchPickup.performClick()
        await { a.isPickupManual }
        assertTrue(near(a.pickupGeoPoint, 22.5510, 88.3524))
        assertEquals(View.VISIBLE, b.btnClearPickup.visibility)
        b.etDropoffAddress.setText("Zorbatown")
        b.btnSearchDropoff.performClick()
        // An unknown name leaves the drop unset and reports through a toast. The next search finds
        // Victoria Memorial and reaches stage 1.
        await { toast() == "Place not found: Zorbatown" }
        assertNull(a.dropoffGeoPoint)
        b.etDropoffAddress.setText("Victoria Memorial")
        b.btnSearchDropoff.performClick()
        await { a.riderUiStage == 1 }
        assertTrue(near(a.dropoffGeoPoint, 22.5448, 88.3426))

        // Swap exchanges both points and both address texts with no waiting.
        b.btnSwapPickupDrop.performClick()
        assertTrue(near(a.pickupGeoPoint, 22.5448, 88.3426))
        assertTrue(near(a.dropoffGeoPoint, 22.5510, 88.3524))
        assertEquals("Victoria Memorial", b.etPickupAddress.text.toString())
        assertEquals("Park Street", b.etDropoffAddress.text.toString())

        // Clearing the drop returns the UI to stage 0. Clearing the pickup returns it to GPS, and
        // the GPS address label is awaited.
        b.btnClearDropoff.performClick()
        assertNull(a.dropoffGeoPoint)
        assertEquals(0, a.riderUiStage)
        assertEquals(View.GONE, b.btnClearDropoff.visibility)
        b.btnClearPickup.performClick()
        assertFalse(a.isPickupManual)
        assertEquals(View.GONE, b.btnClearPickup.visibility)
        await { b.etPickupAddress.text.startsWith("Location (") }
        // Swapping needs a drop.
        b.btnSwapPickupDrop.performClick()
        assertEquals("Choose a drop first", toast())
    }

    /**
     * Drives the bottom-sheet picker: suggestions for both fields, then the Home action when no
     * home place is saved yet.
     */
    @Test
    fun smartPickerSuggestionsSetPointsAndHomePromptSavesPlace() {
        val a = start()
        val b = a.riderBinding!!
        b.etPickupAddress.performClick()
        val pickSheet = dialog() as BottomSheetDialog
        val list = pickSheet.v<ViewGroup>(R.id.layoutPickerSuggestionsList)
        await { list.childCount > 0 } // opening loads suggestions before any typing
        pickSheet.v<EditText>(R.id.etPickerPickup).setText("park street")
        // Matching ignores case, since lower-case input yields the Park Street suggestion first.
        // Tapping it sets a manual pickup.
        await { list.childCount > 0 && list.getChildAt(0).findViewById<TextView>(R.id.tvSuggestionTitle)?.text.toString() == "Park Street" }
        list.getChildAt(0).performClick()
        assertTrue(a.isPickupManual)
        assertTrue(near(a.pickupGeoPoint, 22.5510, 88.3524))
        assertEquals("Park Street", b.etPickupAddress.text.toString())

        pickSheet.v<EditText>(R.id.etPickerDrop).setText("sealdah")
        await { list.childCount > 0 && list.getChildAt(0).findViewById<TextView>(R.id.tvSuggestionTitle)?.text.toString().startsWith("Sealdah") }
        // Picking the drop suggestion sets the drop, closes the sheet and moves to stage 1.
        list.getChildAt(0).performClick()
        assertTrue(near(a.dropoffGeoPoint, 22.5697, 88.3712))
        assertFalse(pickSheet.isShowing)
        assertEquals(1, a.riderUiStage)

        // Home with nothing saved: the prompt stores the place, which becomes the drop.
        b.cardAddressSearch.performClick()
        (dialog() as BottomSheetDialog).v<View>(R.id.btnPickerActionHome).performClick()
        val prompt = dialog()
        // The prompt holds exactly one EditText, so single() fails if that layout gains or loses a
        // field.
        views(prompt.window!!.decorView, EditText::class.java).single().setText("Salt Lake")
        prompt.positive()
        val prefs = PreferenceManager.getDefaultSharedPreferences(a)
        // The saved preference and the resulting drop both arrive asynchronously, so each is
        // awaited on its own.
        await { prefs.getString("saved_home_address", null) == "Salt Lake" }
        await { near(a.dropoffGeoPoint, 22.5702, 88.4332) }
    }

    /**
     * Walks through the picker's buttons: confirm drop, swap, both GPS buttons, clearing each
     * field and map pin mode.
     */
    @Test
    fun smartPickerButtonsConfirmSwapFollowGpsClearAndPin() {
        val a = start()
        val b = a.riderBinding!!
        val p = farPoint()
        fix(a, p)
        b.etDropoffAddress.performClick()
        val dropSheet = dialog() as BottomSheetDialog
        dropSheet.v<EditText>(R.id.etPickerDrop).setText("Victoria Memorial")
        // Confirm with typed text closes the sheet at once, while the place lookup finishes later
        // and is awaited.
        dropSheet.v<View>(R.id.btnPickerConfirmDrop).performClick()
        assertFalse(dropSheet.isShowing)
        await { near(a.dropoffGeoPoint, 22.5448, 88.3426) }
        assertEquals("Victoria Memorial", b.etDropoffAddress.text.toString())

        b.etPickupAddress.performClick()
        val sheet = dialog() as BottomSheetDialog
        val pickupField = sheet.v<EditText>(R.id.etPickerPickup)
        // Swap inside the sheet makes Victoria Memorial a manual pickup, moves the drop to the
        // earlier reading p, and refreshes the sheet's pickup field.
        sheet.v<View>(R.id.btnPickerSwap).performClick()
        assertTrue(a.isPickupManual)
        assertTrue(near(a.pickupGeoPoint, 22.5448, 88.3426))
        assertTrue(near(a.dropoffGeoPoint, p.latitude, p.longitude))
        assertEquals("Victoria Memorial", pickupField.text.toString())
        // Both GPS buttons put a hand-picked pickup back on the latest fix.
        listOf(R.id.btnPickerGpsPickup, R.id.btnPickerActionLiveGps).forEach { btn ->
            if (!a.isPickupManual) sheet.v<View>(R.id.btnPickerSwap).performClick()
            // Each pass starts from a manual pickup, swapping again if the previous button cleared
            // it. It checks that a new reading alone leaves the pickup manual, and that the button
            // moves the pickup onto that reading.
            val gps = farPoint()
            fix(a, gps)
            assertTrue(a.isPickupManual)
            sheet.v<View>(btn).performClick()
            assertFalse(a.isPickupManual)
            assertTrue(near(a.pickupGeoPoint, gps.latitude, gps.longitude))
            assertEquals("Current Location (GPS Live)", pickupField.text.toString())
        }
        // Clearing empties both of the sheet's fields.
        sheet.v<View>(R.id.btnPickerClearPickup).performClick()
        sheet.v<View>(R.id.btnPickerClearDrop).performClick()
        assertEquals("", pickupField.text.toString())
        assertEquals("", sheet.v<EditText>(R.id.etPickerDrop).text.toString())

        // Map pin closes the sheet and opens the centre pin aimed at the pickup.
        sheet.v<View>(R.id.btnPickerActionMapPin).performClick()
        assertFalse(sheet.isShowing)
        assertEquals(View.VISIBLE, b.layoutCenterPinDrop.visibility)
        assertEquals(MainActivity.LocationTarget.PICKUP, a.activePinTarget)
        assertEquals("PICKUP", b.tvPinTargetIndicator.text.toString())
    }

    /**
     * Pin mode aims at the drop by default. Here it is switched to the pickup, follows the map
     * centre and locks the pickup on confirm. The mode buttons then change drop-field focus and
     * release the manual pickup.
     */
    @Test
    fun pinModeFollowsTheMapAndLocksThePickup() {
        val a = start()
        val b = a.riderBinding!!
        b.btnModePinMove.performClick()
        assertEquals(View.VISIBLE, b.layoutCenterPinDrop.visibility)
        assertEquals("DROP", b.tvPinTargetIndicator.text.toString())
        b.btnPinSwitchTarget.performClick()
        assertEquals("PICKUP", b.tvPinTargetIndicator.text.toString())
        // The callout tracks the map centre, so after moving the map to 22.61 the label shows the
        // pending pickup before it is confirmed.
        b.osmRiderMap.controller.setCenter(GeoPoint(22.61, 88.41))
        b.osmRiderMap.scrollBy(1, 1)
        await { b.tvPinLocationCallout.text.startsWith("Pickup: Location (22.61") }
        // Confirming hides the pin, sets a manual pickup at the centre's latitude and labels it
        // "Pin locked ✓".
        b.btnConfirmMapPinDrop.performClick()
        assertEquals(View.GONE, b.layoutCenterPinDrop.visibility)
        assertTrue(a.isPickupManual)
        assertEquals(22.61, a.pickupGeoPoint!!.latitude, 1e-3)
        assertEquals("Pin locked ✓", b.tvPickupModeStatusBadge.text.toString())
        assertTrue(b.etPickupAddress.text.startsWith("Location (22.61"))

        // Text search mode lets the drop field take focus. Live location mode removes that focus
        // and releases the manual pickup.
        b.btnModeTextSearch.performClick()
        assertTrue(b.etDropoffAddress.isFocusableInTouchMode)
        b.btnModeLiveLocation.performClick()
        assertFalse(a.isPickupManual)
        assertFalse(b.etDropoffAddress.isFocusableInTouchMode)
    }

    /**
     * Checks each quick chip: fixed places, the most recent past drop, and the work and home
     * places saved in preferences.
     */
    @Test
    fun quickChipsSetTheDrop() {
        val uid = id("rider")
        val a = start(uid)
        val b = a.riderBinding!!
        b.chipMall.performClick()
        // For Mall only the presence of a drop and its label are checked, not its coordinates.
        await { a.dropoffGeoPoint != null }
        assertEquals("Mall", b.etDropoffAddress.text.toString())
        b.chipMetro.performClick()
        await { near(a.dropoffGeoPoint, 22.5647, 88.3516) }
        b.chipAirport.performClick()
        await { near(a.dropoffGeoPoint, 22.6547, 88.4467) }
        assertEquals("Airport", b.etDropoffAddress.text.toString())

        // With no earlier rides for this uid, the chip only shows a toast.
        b.chipRecentDrop.performClick()
        TestSupport.idle()
        assertEquals("No recent drop yet", toast())
        // Writes two rides with createdAt at 1000 s and 5000 s. The latitude 22.5 + s/1e6 tells
        // them apart: the newer gives 22.505, the older 22.501.
        listOf(1000L to "Old Place", 5000L to "Latest Place").forEach { (s, name) ->
            db.collection("rides").document(id("r")).set(mapOf("customerId" to uid, "createdAt" to Timestamp(s, 0),
                "dropoff" to mapOf("address" to name, "latitude" to 22.5 + s / 1e6, "longitude" to 88.3)))
        }
        // The chip must pick the ride with the later createdAt, not the older one.
        b.chipRecentDrop.performClick()
        TestSupport.idle()
        assertEquals("Latest Place", b.etDropoffAddress.text.toString())
        assertTrue(near(a.dropoffGeoPoint, 22.505, 88.3))

        // Work and home places come from default shared preferences, committed synchronously, and
        // the chips apply them without waiting. The 1e-4 tolerance absorbs the gap between 22.58f
        // and 22.58 as a double.
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("saved_work_address", "Office")
            .putFloat("saved_work_lat", 22.58f).putFloat("saved_work_lng", 88.47f).commit()
        b.chipWork.performClick()
        assertEquals("Office", b.etDropoffAddress.text.toString())
        assertEquals(22.58, a.dropoffGeoPoint!!.latitude, 1e-4)
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("saved_home_address", "Home Lane")
            .putFloat("saved_home_lat", 22.51f).putFloat("saved_home_lng", 88.36f).commit()
        b.chipHome.performClick()
        assertEquals("Home Lane", b.etDropoffAddress.text.toString())
        assertTrue(near(a.dropoffGeoPoint, 22.51, 88.36))
    }

    /**
     * Follows the booking card from the address stage through fares and vehicle choice, then back,
     * and checks that a new route replaces the old one on the map.
     */
    @Test
    fun routeFaresStagesAndVehicleChoice() {
        val a = start()
        val b = a.riderBinding!!
        assertEquals(View.VISIBLE, b.cardAddressSearch.visibility)
        assertEquals(View.GONE, b.cardRiderBooking.visibility)
        // Offline, the road route is the straight line from the default pickup to the station (2.5 km).
        chipDrop(a)
        assertEquals("2.5 km • 5 min", b.tvOsrmDistanceEta.text.toString())
        assertEquals("Bike • ₹35", b.tvFareStandardBike.text.toString())
        assertEquals("Priority bike • ₹50", b.tvFarePriorityBike.text.toString())
        assertEquals("Auto • ₹65", b.tvFareAutoCab.text.toString())
        assertEquals("Parcel • ₹42", b.tvFareParcelMoto.text.toString())
        // Exactly three route polylines are on the map.
        assertEquals(3, a.riderRoutePolylines.count { it in b.osmRiderMap.overlays })
        assertEquals(1, a.riderUiStage)
        assertEquals(View.VISIBLE, b.cardRiderBooking.visibility)
        assertEquals("Drop: Railway", b.tvCompactDrop.text.toString())
        assertEquals(35.0, a.currentRideFare, 0.0)

        // Choosing auto sets the offer to that vehicle's ₹65 fare and moves the selected state
        // from the bike button to the auto button.
        b.btnSelectAutoCab.performClick()
        assertEquals("AUTO_CAB", a.selectedVehicle)
        assertEquals(65.0, a.customerNegotiatedOffer, 0.0)
        assertEquals("₹65", b.tvCustomerNegotiatedOffer.text.toString())
        assertTrue(b.btnSelectAutoCab.isSelected)
        assertFalse(b.btnSelectStandardBike.isSelected)

        // Change route reopens the address card, and next and back step riderUiStage between 1 and
        // 0.
        b.btnStage2ChangeRoute.performClick()
        assertEquals(View.VISIBLE, b.cardAddressSearch.visibility)
        b.btnNextToVehicles.performClick()
        assertEquals(1, a.riderUiStage)
        b.btnBackToStage1.performClick()
        assertEquals(0, a.riderUiStage)
        // A second route replaces the first one on the map.
        b.chipAirport.performClick()
        await { b.tvFareStandardBike.text.toString() != "Bike • ₹35" }
        // Counting every Polyline overlay and still finding three after the airport route shows
        // the old lines were removed, not added to.
        assertEquals(3, b.osmRiderMap.overlays.count { it is org.osmdroid.views.overlay.Polyline })
    }

    /**
     * Checks the offer limits, then uses a second socket as the captain to test counter-offers on
     * a live ride, including that an accepted counter fixes the final fare.
     */
    @Test
    fun negotiationStaysWithinLimitsAndCounterOfferLocksTheFare() {
        val a = start()
        val b = a.riderBinding!!
        chipDrop(a)
        // Each increase adds ₹5 to the ₹35 suggestion, and the label shows the difference.
        b.btnNegotiateIncrease.performClick()
        assertEquals(40.0, a.customerNegotiatedOffer, 0.0)
        assertEquals("Suggested fare ₹35 • your offer +₹5", b.tvSuggestedFareLabel.text.toString())
        // Six ₹20 boosts from 40 would give 160, but the offer stops at the ₹135 ceiling and a
        // toast states the range. Forty decreases likewise stop at the ₹20 floor.
        repeat(6) { b.btnQuickBoost20.performClick() }
        assertEquals(135.0, a.customerNegotiatedOffer, 0.0)
        assertEquals("Offers stay between ₹20 and ₹135", toast())
        repeat(40) { b.btnNegotiateDecrease.performClick() }
        assertEquals(20.0, a.customerNegotiatedOffer, 0.0)

        // The ride is requested only once the socket is connected, so the captain client below can
        // reach it.
        await { SocketManager.isConnected }
        // From the ₹20 floor this raises the offer to ₹25.
        b.btnNegotiateIncrease.performClick()
        b.btnConfirmRequestRide.performClick()
        TestSupport.idle()
        // Confirming in the final dialog writes the ride and sets activeRideId, which the captain
        // needs to join.
        dialog().v<View>(R.id.btnFinalConfirmAndRequest).performClick()
        val rideId = a.activeRideId!!
        val capId = id("cap_counter")
        val cap = captainSocket(capId)
        try {
            // The captain joins the ride's room and proposes ₹90. The rider sees a banner, and
            // declining hides it.
            cap.emit("ride:join", JSONObject().put("rideId", rideId).put("role", "CAPTAIN").put("userId", capId))
            cap.emit("ride:negotiate_fare", JSONObject().put("rideId", rideId).put("amount", 90).put("proposedBy", "CAPTAIN"))
            await { b.layoutRiderCounterOfferBanner.visibility == View.VISIBLE }
            assertEquals("Captain asks ₹90", b.tvRiderCounterNotice.text.toString())
            b.btnDeclineCounterOffer.performClick()
            assertEquals(View.GONE, b.layoutRiderCounterOfferBanner.visibility)
            // With the ride in place the captain hears the rider's new offer.
            val heard = CountDownLatch(1)
            // Listens for the rider's next offer: ₹25 plus the ₹10 boost is ₹35.
            cap.on("ride:fare_negotiated") { args -> if ((args[0] as JSONObject).optDouble("amount") == 35.0) heard.countDown() }
            b.btnQuickBoost10.performClick()
            assertTrue(heard.await(10, TimeUnit.SECONDS))
            cap.emit("ride:negotiate_fare", JSONObject().put("rideId", rideId).put("amount", 80).put("proposedBy", "CAPTAIN"))
            await { b.layoutRiderCounterOfferBanner.visibility == View.VISIBLE }
            // Accepting ₹80 updates the current fare and the offer display, and writes
            // pricing.totalFare on the ride document.
            b.btnAcceptCounterOffer.performClick()
            await { a.currentRideFare == 80.0 }
            assertEquals("₹80", b.tvCustomerNegotiatedOffer.text.toString())
            assertEquals(80.0, db.collection("rides").document(rideId).get().result.getDouble("pricing.totalFare")!!, 0.0)
            // Another ride's counter is not the rider's.
            a.onSocketFareNegotiated(JSONObject().put("rideId", "other_ride").put("amount", 500))
            assertEquals(View.GONE, b.layoutRiderCounterOfferBanner.visibility)
            // The server's later answers carry the locked fare: the rider pays ₹80, not the offer before it.
            cap.emit("ride:accept", JSONObject().put("rideId", rideId).put("captainId", capId).put("captainName", "Kabir"))
            cap.emit("ride:complete", JSONObject().put("rideId", rideId))
            // Completion clears activeRideId. The status must show ₹80.
            await { a.activeRideId == null }
            assertEquals("Trip Completed ✓ Pay ₹80", b.tvActiveRideStatus.text.toString())
        } finally {
            cap.disconnect()
        }
    }

    /**
     * The rider has a searching ride, opens the live bids sheet, watches its countdown, boosts the
     * offer and accepts the second bid.
     */
    @Test
    fun liveBidsSheetCountsDownAndAcceptBooksThatCaptain() {
        val uid = id("rider")
        val a = start(uid)
        fix(a, farPoint())
        // The far point has no Firestore captains, so the four server sample captains are awaited
        // before the request.
        await { a.nearbyCaptains.size == 4 }
        chipDrop(a)
        val offer = a.customerNegotiatedOffer
        // The rider has a ride still searching and takes a bid from the trip sheet.
        a.submitRideRequest(null)
        TestSupport.idle()
        val searching = a.activeRideId!!
        a.riderBinding!!.btnOpenLiveBidsFeed.performClick()
        val sheet = dialog() as BottomSheetDialog
        val badge = sheet.v<TextView>(R.id.tvBidsLiveBadge)
        TestSupport.idle()
        assertEquals("⏳ 30s LEFT", badge.text.toString())
        // One second of looper time moves the countdown from 30 s to 29 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("⏳ 29s LEFT", badge.text.toString())
        assertTrue(sheet.v<TextView>(R.id.btnAcceptBid1).text.startsWith("Captain Alpha"))
        // The sheet's boost adds ₹10 to the offer shown as the target.
        sheet.v<View>(R.id.btnSheetBoost10).performClick()
        assertEquals("Your offer: ₹${(offer + 10).toInt()}", sheet.v<TextView>(R.id.tvBidsTargetOffer).text.toString())
        // The second bid belongs to cap_bravo. Accepting it cancels the searching ride and writes
        // a new ride for that captain at the boosted fare.
        sheet.v<View>(R.id.btnAcceptBid2).performClick()
        TestSupport.idle()
        assertFalse(sheet.isShowing)
        assertEquals("CANCELLED", db.collection("rides").document(searching).get().result.getString("status"))
        val ride = rides(uid).single { it.getString("status") != "CANCELLED" }
        assertEquals(a.activeRideId, ride.id)
        assertEquals("cap_bravo", ride.getString("captainId"))
        assertEquals(offer + 10, ride.getDouble("pricing.totalFare")!!, 0.0)
    }

    /**
     * Goes through the final confirmation dialog: it refuses without a drop, cancel writes
     * nothing, and confirm writes a complete ride document that the server also receives.
     */
    @Test
    fun finalConfirmationWritesTheRideAndWaitsForACaptain() {
        val uid = id("rider")
        val a = start(uid)
        val b = a.riderBinding!!
        b.btnConfirmRequestRide.performClick()
        // Without a drop, the request stops with a toast.
        assertEquals("Choose a drop location first", toast())
        chipDrop(a)

        b.btnConfirmRequestRide.performClick()
        TestSupport.idle()
        val edit = dialog()
        assertEquals("Railway", edit.v<TextView>(R.id.tvFinalDropAddress).text.toString())
        assertEquals("₹35", edit.v<TextView>(R.id.tvFinalTotalFare).text.toString())
        // Cancel or edit closes the dialog, and no ride is written.
        edit.v<View>(R.id.btnFinalCancelOrEdit).performClick()
        assertFalse(edit.isShowing)
        assertTrue(rides(uid).isEmpty())

        b.btnConfirmRequestRide.performClick()
        TestSupport.idle()
        val confirm = dialog()
        // Tapping UPI marks the button and sets paymentMethod on the written ride.
        confirm.v<View>(R.id.btnFinalPayUpi).performClick()
        assertEquals("✓ UPI", confirm.v<TextView>(R.id.btnFinalPayUpi).text.toString())
        confirm.v<View>(R.id.btnFinalConfirmAndRequest).performClick()
        TestSupport.idle()
        // The ride carries status REQUESTED, the vehicle, the drop, a ₹35 fare with a ₹20 base,
        // and a four-digit otp equal to the activity's currentRideOtp.
        val ride = rides(uid).single()
        assertEquals(a.activeRideId, ride.id)
        assertEquals("REQUESTED", ride.getString("status"))
        assertEquals("Test RIDER", ride.getString("customerName"))
        assertEquals("STANDARD_BIKE", ride.getString("vehicleType"))
        assertEquals("Railway", ride.getString("dropoff.address"))
        assertEquals(22.5830, ride.getDouble("dropoff.latitude")!!, 1e-6)
        assertEquals(35.0, ride.getDouble("pricing.totalFare")!!, 0.0)
        assertEquals(20.0, ride.getDouble("pricing.baseFare")!!, 0.0)
        assertEquals("UPI", ride.getString("paymentMethod"))
        assertTrue(ride.getString("otp")!!.matches(Regex("\\d{4}")))
        assertEquals(a.currentRideOtp, ride.getString("otp"))
        assertNotNull(ride.getTimestamp("createdAt"))
        assertEquals(View.VISIBLE, b.cardActiveTripSheet.visibility)
        assertEquals("Finding your captain…", b.tvActiveRideStatus.text.toString())
        // The server got the request too (socket, and HTTP off the main thread).
        await { get("/api/rides/${ride.id}").contains("\"success\":true") }
    }

    /**
     * Writes a PNG of the QR code for the text to a uniquely named file in the cache dir and
     * returns a file Uri for the scan flow to read.
     */
    private fun qrImage(a: Activity, text: String): Uri {
        val f = File(a.cacheDir, "qr_${System.nanoTime()}.png")
        f.outputStream().use { UPIPaymentHelper.generateQrBitmap(text).compress(Bitmap.CompressFormat.PNG, 100, it) }
        return Uri.fromFile(f)
    }

    private fun scan(a: MainActivity, uri: Uri) {
        a.riderBinding!!.btnScanRiderQr.performClick()
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        assertEquals("image/*", pick.intent.type)
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /**
     * A QR code holding a connected captain's id books that captain after a confirmation dialog.
     * An unknown token and an unreachable server each end in their own toast.
     */
    @Test
    fun qrScanVerifiesTheCaptainAndBooksThem() {
        val uid = id("rider")
        val a = start(uid)
        chipDrop(a)
        val capId = id("cap_qr")
        val cap = captainSocket(capId)
        try {
            // The captain's socket registration is asynchronous, so the verify-qr endpoint is
            // polled until it accepts this id before scanning.
            await { get("/api/captains/verify-qr?token=$capId").contains("\"success\":true") }
            scan(a, qrImage(a, capId))
            await { (dialog() as? AlertDialog)?.isShowing == true }
            // The dialog names the captain, and its positive button writes a ride for that
            // captainId.
            assertTrue(dialog().message().contains("Captain $capId"))
            dialog().positive()
            TestSupport.idle()
            assertEquals(capId, rides(uid).single().getString("captainId"))
        } finally {
            cap.disconnect()
        }
        // An id no captain joined with is rejected. Then the server URL is redirected so
        // validation hits a network error, and the URL is restored in finally.
        scan(a, qrImage(a, id("nobody")))
        await { toast() == "❌ Invalid or expired QR Code token." }
        SocketManager.serverUrl = "http://127.0.0.1:9"
        try {
            scan(a, qrImage(a, capId))
            await { toast() == "Network error validating QR token." }
        } finally {
            SocketManager.serverUrl = TestSupport.serverUrl
        }
    }

    /**
     * Covers the profile card: data loaded at start, editing name and phone, and the zoom and
     * my-location map buttons.
     */
    @Test
    fun profileCardShowsAndEditsTheRiderAndMapControlsMoveTheMap() {
        val uid = id("rider")
        // The rating is written before start so the card can show it at launch.
        db.collection("riders").document(uid).set(mapOf("rating" to "⭐ 4.7"))
        val a = start(uid)
        val b = a.riderBinding!!
        assertEquals("Test RIDER", b.tvCustomerNameDisplay.text.toString())
        assertEquals("+919000000001", b.tvCustomerPhoneDisplay.text.toString())
        assertEquals("T", b.tvCustomerAvatar.text.toString())
        assertEquals("⭐ 4.7", b.tvCustomerRatingDisplay.text.toString())

        b.btnEditCustomerProfile.performClick()
        val d = dialog()
        // Destructuring relies on views returning the name field before the phone field.
        val (name, phone) = views(d.window!!.decorView, EditText::class.java)
        name.setText("Asha Roy")
        phone.setText("+919111111111")
        // Saving updates the display and the avatar initial, the user_name preference and the
        // phone on the users document.
        d.positive()
        TestSupport.idle()
        assertEquals("Asha Roy", b.tvCustomerNameDisplay.text.toString())
        assertEquals("A", b.tvCustomerAvatar.text.toString())
        assertEquals("Asha Roy", PreferenceManager.getDefaultSharedPreferences(a).getString("user_name", null))
        assertEquals("+919111111111", db.collection("users").document(uid).get().result.getString("phone"))

        val zoom = b.osmRiderMap.zoomLevelDouble
        b.btnMapZoomIn.performClick()
        // Zoom in, then zoom out, returns to the starting level. Both changes are awaited.
        await { b.osmRiderMap.zoomLevelDouble > zoom }
        b.btnMapZoomOut.performClick()
        await { b.osmRiderMap.zoomLevelDouble == zoom }
        // After a reading at 22.60 the map is moved away. My location must bring its centre back
        // to within 1e-3 degrees of that reading.
        fix(a, GeoPoint(22.60, 88.40))
        b.osmRiderMap.controller.setCenter(GeoPoint(22.50, 88.30))
        b.btnMapMyLocation.performClick()
        await { Math.abs(b.osmRiderMap.mapCenter.latitude - 22.60) < 1e-3 }
    }
}
