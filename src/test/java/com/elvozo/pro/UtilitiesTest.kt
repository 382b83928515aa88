/*
 * Checks the helper rules that the ride flows depend on: waiting charges, UPI links and replies,
 * the admin config, auto-accept claims, offline geocoding, alert channels and the map key.
 * Firestore here is the in-memory store, and every test in the process shares it, so each document
 * id gets a nanoTime suffix. Writes made during setup are read back at once through get().result.
 * Before anything is asserted, TestSupport.idle() drains the work that posts back to the main
 * looper.
 */
package com.elvozo.pro

import android.app.NotificationManager
import android.content.Context
import androidx.preference.PreferenceManager
import com.elvozo.pro.models.AdminConfig
import com.elvozo.pro.models.DriverProfile
import com.elvozo.pro.models.DriverSubscription
import com.elvozo.pro.models.VehicleDetails
import com.elvozo.pro.utils.AlertType
import com.elvozo.pro.utils.AutoAcceptEngine
import com.elvozo.pro.utils.MapCdnHelper
import com.elvozo.pro.utils.OpenStreetMapGeocodingHelper
import com.elvozo.pro.utils.SoundVibrationManager
import com.elvozo.pro.utils.UPIPaymentHelper
import com.elvozo.pro.utils.UPIPaymentHelper.UpiResult
import com.elvozo.pro.utils.WaitingChargeHelper
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.GeoPoint
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date
import java.util.Locale

/** Job 11: the rules the jobs rest on, where they can break. */
@RunWith(RobolectricTestRunner::class)
class UtilitiesTest {
    /**
     * These are getters, so each access fetches the application Robolectric made for the running
     * test rather than keeping one from an earlier test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    private val db get() = FirebaseFirestore.getInstance()

    /**
     * Starting the wait an extra 500 ms back keeps the elapsed whole seconds at exactly seconds,
     * even if a few milliseconds pass before calculate reads the clock.
     */
    private fun waited(seconds: Long) = WaitingChargeHelper.calculate(System.currentTimeMillis() - seconds * 1000 - 500, AdminConfig())

    @Test
    fun waitingIsFreeUpToTheLimitThenBillsEveryStartedMinuteAndWarnsAtFive() {
        // A start time of 0 counts as no wait at all, not as decades of waiting.
        with(WaitingChargeHelper.calculate(0L, AdminConfig())) { assertTrue(isFreePeriod); assertEquals("00:00", formattedTime) }
        // With the default AdminConfig, 180 s is still free and 181 s bills one started minute.
        with(waited(180)) { assertTrue(isFreePeriod); assertEquals(0, chargeableMinutes); assertEquals(0.0, customerWaitingCharge, 0.0) }
        with(waited(181)) {
            assertFalse(isFreePeriod); assertEquals(1, chargeableMinutes)
            // For that one minute, the customer pays 4.0, split as 3.0 to the rider plus 1.0
            // company commission.
            assertEquals(listOf(4.0, 3.0, 1.0), listOf(customerWaitingCharge, riderWaitingEarning, companyWaitingCommission))
        }
        assertFalse(waited(299).isWarningThresholdReached)
        with(waited(300)) { assertTrue(isWarningThresholdReached); assertEquals("05:00", formattedTime) }
        // 3725 s is 62 min 5 s, and the minutes are not wrapped into hours.
        assertEquals("62:05", waited(3725).formattedTime)
        // A start time in the future is clamped to 0 elapsed seconds instead of going negative.
        assertEquals(0L, WaitingChargeHelper.calculate(System.currentTimeMillis() + 60_000, AdminConfig()).elapsedSeconds)
    }

    @Test
    fun upiLinkCarriesItsParametersAndTheResponseDecidesThePayment() {
        val default = Locale.getDefault()
        // Germany writes decimals with a comma, so "29.50" below proves the amount format ignores
        // the locale. The finally block restores the default so later tests are unaffected.
        Locale.setDefault(Locale.GERMANY)
        val link = try { UPIPaymentHelper.buildUpiUri("pay@upi", "Northwind", 29.5, "SUB_1", "Daily") } finally { Locale.setDefault(default) }
        assertEquals("29.50", link.getQueryParameter("am"))
        assertEquals(listOf("pay@upi", "Northwind", "4121", "SUB_1", "Daily", "INR"),
            listOf("pa", "pn", "mc", "tr", "tn", "cu").map { link.getQueryParameter(it) })

        // A blank reply from the UPI app is treated as a cancellation.
        assertEquals(UpiResult.Failed("Payment cancelled"), UPIPaymentHelper.parseUpiResponse(" "))
        // The keys and the status value match regardless of case ("Status=success").
        assertEquals(UpiResult.Success("U1"), UPIPaymentHelper.parseUpiResponse("Status=success&ApprovalRefNo=U1"))
        assertEquals(UpiResult.Submitted("T9"), UPIPaymentHelper.parseUpiResponse("status=SUBMITTED&txnRef=T9"))
        assertEquals(UpiResult.Failed("ZD"), UPIPaymentHelper.parseUpiResponse("status=FAILURE&responseCode=ZD"))
        // With no status and an empty approval reference, the result falls back to a generic
        // failure.
        assertEquals(UpiResult.Failed("Transaction Failed"), UPIPaymentHelper.parseUpiResponse("txnId=1&approvalRefNo="))
    }

    @Test
    fun adminConfigReadsJsonWithDefaultsAndSurvivesThePreferences() {
        // Fields missing from the JSON keep their defaults, and the integer 30 is read as the
        // Double 30.0.
        val fromServer = AdminConfig.fromJsonObject(JSONObject("""{"freeWaitingMinutes":7,"customerWaitingRatePerMinute":5.5,"notificationSoundEnabled":false,"negotiationMinFare":30}"""))
        assertEquals(AdminConfig(freeWaitingMinutes = 7, customerWaitingRatePerMinute = 5.5, notificationSoundEnabled = false, negotiationMinFare = 30.0), fromServer)
        val stored = fromServer.copy(cancellationWarningThresholdMinutes = 9, nearbySearchRadiusKm = 4.5, extraFarePermitted = false, negotiationMaxIncrement = 50.0)
        stored.saveToPreferences(app)
        // The data class equality compares every field, so any field that saveToPreferences drops
        // or loadFromPreferences misreads fails here.
        assertEquals(stored, AdminConfig.loadFromPreferences(app))
    }

    /**
     * A null until gives a subscription with no activeUntil timestamp.
     */
    private fun driver(id: String, status: String, until: Date?) = DriverProfile(driverId = id, name = "Cap $id", phone = "+91",
        vehicle = VehicleDetails("BIKE", "WB 01 X 1", "Pulsar"), subscription = DriverSubscription(status = status, activeUntil = until?.let { Timestamp(it) }))

    /**
     * The outcome stays "none" if neither callback runs; idle delivers callbacks posted to the
     * main looper before it is read.
     */
    private fun autoAccept(rideId: String, d: DriverProfile): String {
        var outcome = "none"
        AutoAcceptEngine.processAutoAccept(app, rideId, d, { outcome = "ok" }, { outcome = it })
        TestSupport.idle()
        return outcome
    }

    @Test
    fun autoAcceptNeedsALivePassThenClaimsAnOpenRideAtomically() {
        val s = System.nanoTime()
        val rides = db.collection("rides"); val drivers = db.collection("drivers")
        rides.document("aa_open_$s").set(mapOf("status" to "REQUESTED"))
        drivers.document("drv_$s").set(mapOf("name" to "Cap"))
        // The pass is ACTIVE, but its activeUntil lies one second in the past.
        val expired = driver("drv_$s", "ACTIVE", Date(System.currentTimeMillis() - 1000))
        assertTrue(autoAccept("aa_open_$s", expired).contains("expired"))
        // A rejected driver leaves the ride untouched.
        assertEquals("REQUESTED", rides.document("aa_open_$s").get().result.getString("status"))

        // A TRIAL pass with no end date is accepted.
        assertEquals("ok", autoAccept("aa_open_$s", driver("drv_$s", "TRIAL", null)))
        val ride = rides.document("aa_open_$s").get().result
        // The dotted path reads the plate from the nested driverVehicle map written by the claim.
        assertEquals(listOf("ACCEPTED", "drv_$s", "WB 01 X 1"),
            listOf(ride.getString("status"), ride.getString("driverId"), ride.getString("driverVehicle.plateNumber")))
        assertEquals("aa_open_$s", drivers.document("drv_$s").get().result.getString("activeRideId"))

        val paid = driver("drv_$s", "ACTIVE", Date(System.currentTimeMillis() + 86_400_000))
        // A second claim on the same ride is refused and names the ride's current status.
        assertEquals("Ride is no longer available (ACCEPTED)", autoAccept("aa_open_$s", paid))

        rides.document("aa_offered_$s").set(mapOf("status" to "OFFERED"))
        // OFFERED passes the status check, but the driver document does not exist, and an update
        // of a missing document fails with NOT_FOUND.
        assertTrue(autoAccept("aa_offered_$s", paid.copy(driverId = "drv_missing_$s")).contains("NOT_FOUND"))
        // The ride is not marked ACCEPTED, so the ride write and the driver write succeed or fail
        // together.
        assertEquals("no half claim", "OFFERED", rides.document("aa_offered_$s").get().result.getString("status"))
    }

    @Test
    fun geocodingMatchesLandmarksKeepsEmptyQueriesAndFindsNothingOffline() = runBlocking {
        val home = GeoPoint(22.0, 88.0)
        // Case, the hyphen and the trailing punctuation are ignored when matching the landmark.
        val park = OpenStreetMapGeocodingHelper.searchLocation("Park-Street!!", home)!!
        assertEquals(listOf(22.5510, 88.3524), listOf(park.latitude, park.longitude))
        // A query with no letters left returns the given home point unchanged.
        assertEquals(home, OpenStreetMapGeocodingHelper.searchLocation("!!", home))
        // Offline, a place that isn't a whole landmark name is not found: no made-up point, no
        // Kolkata landmark sharing a word, no default location for a name in another script.
        listOf("Zorbatown", "Delhi Airport", "park", "कोलकाता").forEach { assertNull(it, OpenStreetMapGeocodingHelper.searchLocation(it, home)) }
        // Offline, reverse geocoding only formats the coordinates to four decimals.
        assertEquals("Location (22.5726, 88.3639)", OpenStreetMapGeocodingHelper.reverseGeocode(GeoPoint(22.5726, 88.3639)))

        val all = OpenStreetMapGeocodingHelper.searchSuggestions("", home)
        // An empty query lists five suggestions, with the live GPS entry first.
        assertEquals(5, all.size)
        assertEquals("Current Location (GPS Live)", all[0].title)
        // A lowercase query matches every title that contains it, and a null home is allowed.
        assertEquals(setOf("Howrah", "Howrah Station", "Howrah Bridge"),
            OpenStreetMapGeocodingHelper.searchSuggestions("howrah", null).map { it.title }.toSet())
    }

    @Test
    fun alertsGoToTheChannelOfTheirType() {
        val nm = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Building the manager creates the channels, which is why the importance check can follow
        // directly.
        val manager = SoundVibrationManager(app)
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel(SoundVibrationManager.CHANNEL_HIGH_ALERTS).importance)
        val expected = mapOf(
            AlertType.INCOMING_CALL to SoundVibrationManager.CHANNEL_HIGH_ALERTS,
            AlertType.WAITING_WARNING_5MIN to SoundVibrationManager.CHANNEL_HIGH_ALERTS,
            AlertType.PAYMENT_RECEIVED to SoundVibrationManager.CHANNEL_WALLET_BILLS,
            AlertType.RIDE_COMPLETED to SoundVibrationManager.CHANNEL_TRIP_UPDATES)
        expected.forEach { (type, _) -> manager.triggerAlert(type, type.name, "m", isSoundEnabled = false, isVibEnabled = false) }
        // Each alert is posted under notification id 1000 plus the ordinal of its type, so each
        // type's channel can be read back separately.
        assertEquals(expected, expected.mapValues { (type, _) -> shadowOf(nm).getNotification(1000 + type.ordinal).channelId })
    }

    @Test
    fun mapKeyFollowsTheRemoteConfigAndTheDefaultIsSeeded() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        val maps = db.collection("config").document("maps")
        // Deleting the document first makes sync find nothing, so it has to seed the document.
        maps.delete()
        MapCdnHelper.syncRemoteMapConfig(db, app)
        TestSupport.idle()
        assertEquals(MapCdnHelper.currentMapsApiKey, maps.get().result.getString("maps_api_key"))
        // The seeded document carries the key currently in use and the tile provider.
        assertEquals("OSM_CLEAN_ENGINE", maps.get().result.getString("tile_provider"))

        // The key is unique, so a value left over from an earlier test cannot match by chance.
        val key = "KEY_${System.nanoTime()}"
        // Merge keeps the seeded tile_provider while only the key changes.
        maps.set(mapOf("maps_api_key" to key), com.google.firebase.firestore.SetOptions.merge())
        // Idling delivers the change to the snapshot listeners on the main looper.
        TestSupport.idle()
        // Listeners of MainActivities that earlier tests started share the store, so the first of them
        // to see the change is the one that saves it: only the key in use is checked here.
        assertEquals(key, MapCdnHelper.currentMapsApiKey)

        prefs.edit().putString("pref_dynamic_maps_api_key", "").commit()
        MapCdnHelper.init(app)
        // init skips an empty saved key and keeps the key received from the listener.
        assertEquals("an empty saved key is ignored", key, MapCdnHelper.currentMapsApiKey)
        prefs.edit().putString("pref_dynamic_maps_api_key", "SAVED_$key").commit()
        MapCdnHelper.init(app)
        // A non-empty saved key replaces the current one when init runs.
        assertEquals("SAVED_$key", MapCdnHelper.currentMapsApiKey)
    }
}
