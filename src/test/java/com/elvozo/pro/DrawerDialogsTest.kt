package com.elvozo.pro

import android.app.Activity
import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.preference.PreferenceManager
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The drawer's dialogs (issue 9, jobs 1-5), driven from their buttons on a started MainActivity. */
@RunWith(RobolectricTestRunner::class)
class DrawerDialogsTest {
    private val db get() = FirebaseFirestore.getInstance()
    private fun dialog(): Dialog = ShadowDialog.getLatestDialog()
    private fun click(id: Int) { dialog().findViewById<View>(id)!!.performClick(); TestSupport.idle() }
    private fun text(id: Int) = dialog().findViewById<TextView>(id)!!.text.toString()
    private fun doc(path: String) = path.split("/").let { db.collection(it[0]).document(it[1]).get().result }

    @Test
    fun couponAppliesItsDiscountToTheFareAndShowsIt() {
        val a = TestSupport.startMain("RIDER").get()
        a.currentRideFare = 150.0
        a.showCouponsDialog(); TestSupport.idle()
        click(R.id.btnApplyCoupon1)
        assertEquals(120.0, a.customerNegotiatedOffer, 0.001)
        assertEquals("₹120", a.riderBinding!!.tvCustomerNegotiatedOffer.text.toString())
        assertTrue(ShadowToast.getTextOfLatestToast().contains("ELVO20"))
        assertFalse(dialog().isShowing)
    }

    @Test
    fun couponsStartFromTheRouteFareNeverGoNegativeAndNeedAFare() {
        val a = TestSupport.startMain("RIDER").get()
        a.currentRideFare = 150.0
        a.showCouponsDialog(); TestSupport.idle()
        click(R.id.btnApplyCoupon1)
        a.showCouponsDialog(); TestSupport.idle()
        click(R.id.btnApplyCoupon2)
        assertEquals("flat ₹25, not stacked on the 20%", 125.0, a.customerNegotiatedOffer, 0.001)

        a.currentRideFare = 20.0
        a.showCouponsDialog(); TestSupport.idle()
        click(R.id.btnApplyCoupon2)
        assertEquals(0.0, a.customerNegotiatedOffer, 0.001)

        a.currentRideFare = 0.0
        a.customerNegotiatedOffer = 0.0
        a.showCouponsDialog(); TestSupport.idle()
        click(R.id.btnApplyCoupon1)
        assertEquals(0.0, a.customerNegotiatedOffer, 0.001)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Choose your drop"))
        assertTrue(dialog().isShowing)
        click(R.id.btnCloseCoupons)
        assertFalse(dialog().isShowing)
    }

    @Test
    fun referralCodeComesFromTheUserIdAndIsSharedOnWhatsApp() {
        val a = TestSupport.startMain("RIDER", "rider_ab12cd34").get()
        a.showReferEarnDialog(); TestSupport.idle()
        assertEquals("ELVO12CD34", text(R.id.tvReferralCode))
        click(R.id.btnShareReferralWhatsApp)
        val sent = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, sent.action)
        assertEquals("com.whatsapp", sent.`package`)
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT)!!.contains("ELVO12CD34"))
    }

    @Test
    fun withoutWhatsAppTheCodeGoesToTheChooser() {
        val a = TestSupport.startMain("RIDER", "r-9").get()
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        shadowOf(a.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_CHOOSER), android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "android"; name = "Chooser" }
        })
        a.showReferEarnDialog(); TestSupport.idle()
        assertEquals("short ids keep their letters and digits", "ELVOR9", text(R.id.tvReferralCode))
        click(R.id.btnShareReferralWhatsApp)
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val inner = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertNull(inner.`package`)
        assertTrue(inner.getStringExtra(Intent.EXTRA_TEXT)!!.contains("ELVOR9"))
    }

    @Test
    fun supportCardFilesATicketForTheRidersRide() {
        val uid = "rider_help_${System.nanoTime()}"
        val a = TestSupport.startMain("RIDER", uid).get()
        a.activeRideId = "ride_$uid"
        a.showHelpSupportDialog(); TestSupport.idle()
        click(R.id.cardSupportOvercharged)
        val tickets = db.collection("support_tickets").whereEqualTo("rideId", "ride_$uid").get().result.documents
        assertEquals(1, tickets.size)
        assertEquals("OVERCHARGED", tickets[0].getString("category"))
        assertEquals(uid, tickets[0].getString("userId"))
        assertTrue(tickets[0].getTimestamp("createdAt") != null)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("filed"))
        assertFalse(dialog().isShowing)
    }

    @Test
    fun aCaptainsTicketNamesTheCaptainsRide() {
        val uid = "cap_help_${System.nanoTime()}"
        val a = TestSupport.startMain("CAPTAIN", uid).get()
        a.currentCaptainRideId = "cride_$uid"
        a.showHelpSupportDialog(); TestSupport.idle()
        click(R.id.cardSupportRashDriving)
        val t = db.collection("support_tickets").whereEqualTo("userId", uid).get().result.documents.single()
        assertEquals("cride_$uid", t.getString("rideId"))
        assertEquals("RASH_DRIVING", t.getString("category"))
    }

    @Test
    fun goHomeFillsFromTheSavedHomeAndStoresTheDestination() {
        val uid = "cap_home_${System.nanoTime()}"
        val a = TestSupport.startMain("CAPTAIN", uid).get()
        PreferenceManager.getDefaultSharedPreferences(a).edit().putString("home_addr", "Salt Lake Sector 5").commit()
        a.showSetDestinationDialog(); TestSupport.idle()
        click(R.id.chipPresetHome)
        assertEquals("Salt Lake Sector 5", text(R.id.etHomeDestination))
        click(R.id.btnActivateGoHomeFilter)
        assertEquals("Salt Lake Sector 5", PreferenceManager.getDefaultSharedPreferences(a).getString("captain_go_home_destination", null))
        assertEquals("Salt Lake Sector 5", doc("captains/$uid").getString("goHomeDestination"))
        assertFalse(dialog().isShowing)
    }

    @Test
    fun goHomeRefusesAnEmptyDestinationAndAMissingSavedPlace() {
        val uid = "cap_home_${System.nanoTime()}"
        val a = TestSupport.startMain("CAPTAIN", uid).get()
        PreferenceManager.getDefaultSharedPreferences(a).edit().remove("work_addr").remove("captain_go_home_destination").commit()
        a.showSetDestinationDialog(); TestSupport.idle()
        click(R.id.chipPresetWork)
        assertEquals("", text(R.id.etHomeDestination))
        assertTrue(ShadowToast.getTextOfLatestToast().contains("No Work place"))
        dialog().findViewById<EditText>(R.id.etHomeDestination)!!.setText("   ")
        click(R.id.btnActivateGoHomeFilter)
        assertFalse(doc("captains/$uid").contains("goHomeDestination"))
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Enter where"))
        assertTrue(dialog().isShowing)
    }

    @Test
    fun pickedDlPhotoIsUploadedAndItsUrlMergedIntoTheCaptain() {
        val uid = "cap_dl_${System.nanoTime()}"
        val a = TestSupport.startMain("CAPTAIN", uid).get()
        initFirebase()
        a.startCaptainDocsUpload(); TestSupport.idle()
        val pick = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        val photo = File.createTempFile("dlphoto", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(photo)))
        TestSupport.idle()
        assertTrue(a.dlDocStatusView!!.text.startsWith("✅ DL Document Uploaded"))
        assertTrue(doc("captains/$uid").getString("dlPhotoUrl")!!.endsWith("captain_docs/$uid/dl.jpg"))
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("DL Document Uploaded"))
    }

    @Test
    fun aCancelledPickUploadsNothingAndAnUnreadablePhotoShowsTheFailure() {
        val uid = "cap_dl_${System.nanoTime()}"
        val a = TestSupport.startMain("CAPTAIN", uid).get()
        initFirebase()
        a.startCaptainDocsUpload(); TestSupport.idle()
        val pick = shadowOf(a).nextStartedActivityForResult.intent
        shadowOf(a).receiveResult(pick, Activity.RESULT_CANCELED, null)
        TestSupport.idle()
        assertTrue(a.dlDocStatusView!!.text.startsWith("📄"))
        a.startCaptainDocsUpload(); TestSupport.idle()
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().setData(Uri.fromFile(File("/nonexistent/dl.jpg"))))
        TestSupport.idle()
        assertTrue(a.dlDocStatusView!!.text.startsWith("❌ Upload failed"))
        assertFalse(doc("captains/$uid").contains("dlPhotoUrl"))
    }

    /** Storage finds the app's files through the default FirebaseApp, which a device's FirebaseInitProvider creates. */
    private fun initFirebase() {
        val app = RuntimeEnvironment.getApplication()
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(app,
            FirebaseOptions.Builder().setApplicationId("1:1:android:1").setProjectId("elvozo-test").setApiKey("test").build())
    }
}
