/*
 * Drives the drawer's dialogs by calling MainActivity's show methods directly and clicking views
 * found in the latest dialog. It then checks the activity's fields, toasts, started intents,
 * Firestore and shared preferences. click always idles the looper afterwards, so writes and toasts
 * triggered by a button are visible to the next assertion. Each Firestore test builds its user id
 * from nanoTime, which lets the single() calls on query results match only that test's documents.
 * The document-upload tests also need a default FirebaseApp, which initFirebase creates once.
 */
package com.elvozo.pro

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.osmdroid.util.GeoPoint
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast.getTextOfLatestToast as toast
import java.io.File

/** Jobs 1-5: the drawer's dialogs, driven from their buttons on a started MainActivity. */
@RunWith(RobolectricTestRunner::class)
class DrawerDialogsTest {
    private val db get() = FirebaseFirestore.getInstance()
    private fun dialog() = ShadowDialog.getLatestDialog()
    private fun click(id: Int) { dialog().findViewById<View>(id)!!.performClick(); TestSupport.idle() }
    private fun text(id: Int) = dialog().findViewById<TextView>(id)!!.text.toString()
    private fun captain(uid: String) = db.collection("captains").document(uid).get().result
    private fun ticketsOf(field: String, value: String) = db.collection("support_tickets").whereEqualTo(field, value).get().result.documents
    /**
     * Each call sets a drop point and the route fare, reopens the coupon dialog and taps one
     * button, so every coupon is applied to the fare passed in rather than to an already
     * discounted offer.
     */
    private fun MainActivity.coupon(fare: Double, button: Int) { dropoffGeoPoint = GeoPoint(22.58, 88.43); currentRideFare = fare; showCouponsDialog(); TestSupport.idle(); click(button) }

    @Test
    fun couponAppliesItsDiscountToTheFareAndShowsIt() {
        val a = TestSupport.startMain("RIDER").get()
        a.coupon(150.0, R.id.btnApplyCoupon1)
        assertEquals("Apply ELVO20 • 20% off" to "Apply RIDE25 • ₹25 off", text(R.id.btnApplyCoupon1) to text(R.id.btnApplyCoupon2))
        // ELVO20 on a 150 fare: 150 − 20% = 120.
        assertEquals(120.0, a.customerNegotiatedOffer, 0.001)
        assertEquals("₹120", a.riderBinding!!.tvCustomerNegotiatedOffer.text.toString())
        assertTrue(toast().contains("ELVO20"))
        assertFalse(dialog().isShowing)
    }

    @Test
    fun couponsDoNotStackNeverGoNegativeAndNeedADrop() {
        val a = TestSupport.startMain("RIDER").get()
        a.coupon(150.0, R.id.btnApplyCoupon1)
        a.coupon(150.0, R.id.btnApplyCoupon2)
        // RIDE25 on the same 150 gives 125, not 120 − 25 = 95, so the second coupon replaces the
        // first.
        assertEquals(125.0, a.customerNegotiatedOffer, 0.001)
        a.coupon(20.0, R.id.btnApplyCoupon2)
        // ₹25 off a 20 fare stops at 0 instead of −5.
        assertEquals(0.0, a.customerNegotiatedOffer, 0.001)
        // Once the drop is cleared, the last route's fare no longer takes a coupon.
        a.coupon(150.0, R.id.btnApplyCoupon1)
        a.riderBinding!!.btnClearDropoff.performClick()
        // Without a drop the tap is refused: the offer keeps the 120 from the earlier coupon, a
        // toast asks for a drop, and the dialog stays open.
        a.showCouponsDialog(); TestSupport.idle(); click(R.id.btnApplyCoupon2)
        assertEquals(120.0, a.customerNegotiatedOffer, 0.001)
        assertTrue(toast().contains("Choose your drop") && dialog().isShowing)
        click(R.id.btnCloseCoupons)
        assertFalse(dialog().isShowing)
    }

    @Test
    fun referralCodeFromTheUserIdIsSharedOnWhatsAppElseThroughTheChooser() {
        val a = TestSupport.startMain("RIDER", "rider_ab12cd34").get()
        a.showReferEarnDialog(); TestSupport.idle()
        // The id ends in ab12cd34 and the code in 12CD34, so here the code is ELVO followed by the
        // id's last six characters in upper case.
        assertEquals("ELVO12CD34", text(R.id.tvReferralCode))
        // The first share is a SEND intent pinned to one app's package.
        click(R.id.btnShareReferralWhatsApp)
        val sent = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_SEND to "com.whatsapp", sent.action to sent.`package`)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("ELVO12CD34"))

        // From here an intent that no activity resolves cannot start, so the pinned share fails; a
        // ResolveInfo for ACTION_CHOOSER is registered so the fallback chooser can start.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        shadowOf(a.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "android"; name = "Chooser" } })
        click(R.id.btnShareReferralWhatsApp)
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val inner = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        // The wrapped intent carries no package, so the chooser may offer any app that takes text.
        assertNull(inner.`package`)
        assertTrue(inner.getStringExtra(Intent.EXTRA_TEXT)!!.contains("ELVO12CD34"))
    }

    @Test
    fun supportCardFilesATicketForTheRidersRide() {
        val uid = "rider_help_${System.nanoTime()}"
        val a = TestSupport.startMain("RIDER", uid).get()
        // For a rider, the ticket's rideId comes from activeRideId.
        a.activeRideId = "ride_$uid"
        a.showHelpSupportDialog(); TestSupport.idle()
        click(R.id.cardSupportOvercharged)
        val t = ticketsOf("rideId", "ride_$uid").single()
        assertEquals(listOf("OVERCHARGED", uid), listOf(t.getString("category"), t.getString("userId")))
        assertNotNull(t.getTimestamp("createdAt"))
        assertTrue(toast().contains("filed"))
        assertFalse(dialog().isShowing)
    }

    @Test
    fun aCaptainsTicketNamesTheCaptainsRide() {
        val uid = "cap_help_${System.nanoTime()}"
        val a = TestSupport.startMain("CAPTAIN", uid).get()
        // For a captain, the ticket's rideId comes from currentCaptainRideId instead.
        a.currentCaptainRideId = "cride_$uid"
        a.showHelpSupportDialog(); TestSupport.idle()
        click(R.id.cardSupportRashDriving)
        val t = ticketsOf("userId", uid).single()
        assertEquals(listOf("cride_$uid", "RASH_DRIVING"), listOf(t.getString("rideId"), t.getString("category")))
    }

    @Test
    fun goHomeFillsFromTheSavedHomeAndStoresTheDestination() {
        val uid = "cap_home_${System.nanoTime()}"
        val a = TestSupport.startMain("CAPTAIN", uid).get()
        val prefs = PreferenceManager.getDefaultSharedPreferences(a)
        // commit() writes synchronously, so the saved home is already there when the dialog's chip
        // reads it.
        prefs.edit().putString("saved_home_address", "Salt Lake Sector 5").commit()
        a.showSetDestinationDialog(); TestSupport.idle()
        click(R.id.chipPresetHome)
        assertEquals("Salt Lake Sector 5", text(R.id.etHomeDestination))
        click(R.id.btnActivateGoHomeFilter)
        // Activating stores the destination both in preferences and on the captain's document.
        assertEquals("Salt Lake Sector 5", prefs.getString("captain_go_home_destination", null))
        assertEquals("Salt Lake Sector 5", captain(uid).getString("goHomeDestination"))
        assertFalse(dialog().isShowing)
    }

    @Test
    fun goHomeRefusesAnEmptyDestinationAndAMissingSavedPlace() {
        val uid = "cap_home_${System.nanoTime()}"
        val a = TestSupport.startMain("CAPTAIN", uid).get()
        // Removing the saved work place leaves the Work chip nothing to fill in.
        PreferenceManager.getDefaultSharedPreferences(a).edit().remove("saved_work_address").commit()
        a.showSetDestinationDialog(); TestSupport.idle()
        click(R.id.chipPresetWork)
        assertEquals("", text(R.id.etHomeDestination))
        assertTrue(toast().contains("No Work place"))
        // Spaces alone count as empty: nothing is saved, and the dialog stays open with a toast.
        dialog().findViewById<EditText>(R.id.etHomeDestination)!!.setText("   ")
        click(R.id.btnActivateGoHomeFilter)
        assertFalse(captain(uid).contains("goHomeDestination"))
        assertTrue(toast().contains("Enter where") && dialog().isShowing)
    }

    /**
     * startCaptainDocsUpload asks for a file through ACTION_GET_CONTENT. receiveResult hands back
     * the result code and, when a photo is given, an intent whose data is that file's URI.
     */
    private fun pickDl(a: MainActivity, result: Int, photo: File?) {
        a.startCaptainDocsUpload(); TestSupport.idle()
        val pick = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        shadowOf(a).receiveResult(pick, result, photo?.let { Intent().setData(Uri.fromFile(it)) })
        TestSupport.idle()
    }

    @Test
    fun pickedDlPhotoIsUploadedAndItsUrlMergedIntoTheCaptain() {
        val uid = "cap_dl_${System.nanoTime()}"
        val a = TestSupport.startMain("CAPTAIN", uid).get()
        initFirebase()
        // A three-byte temp file is picked; the test checks the upload path, not the content.
        pickDl(a, Activity.RESULT_OK, File.createTempFile("dlphoto", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) })
        assertTrue(a.dlDocStatusView!!.text.startsWith("✅ DL Document Uploaded"))
        // The stored URL ends with the captain's storage path, captain_docs/<uid>/dl.jpg.
        assertTrue(captain(uid).getString("dlPhotoUrl")!!.endsWith("captain_docs/$uid/dl.jpg"))
        assertTrue(toast().startsWith("DL Document Uploaded"))
    }

    @Test
    fun aCancelledPickUploadsNothingAndAnUnreadablePhotoShowsTheFailure() {
        val uid = "cap_dl_${System.nanoTime()}"
        val a = TestSupport.startMain("CAPTAIN", uid).get()
        initFirebase()
        // A cancelled pick leaves the status on its initial 📄 text.
        pickDl(a, Activity.RESULT_CANCELED, null)
        assertTrue(a.dlDocStatusView!!.text.startsWith("📄"))
        // A file that cannot be read makes the upload fail: the status shows the failure and no
        // URL is written.
        pickDl(a, Activity.RESULT_OK, File("/nonexistent/dl.jpg"))
        assertTrue(a.dlDocStatusView!!.text.startsWith("❌ Upload failed"))
        assertFalse(captain(uid).contains("dlPhotoUrl"))
    }

    /** Storage finds the app's files through the default FirebaseApp, which FirebaseInitProvider creates on a device. */
    private fun initFirebase() {
        val app = RuntimeEnvironment.getApplication()
        // Guarded because initializing the default FirebaseApp a second time throws
        // IllegalStateException, and an earlier test in the same JVM may already have created it.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("elvozo-test").setApiKey("test").build())
    }
}
