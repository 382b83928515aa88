/*
 * Robolectric tests that drive AuthActivity through quick login, phone OTP send, resend and
 * verify, input validation, the fallback dialog and a cancelled Google sign-in. Each test begins
 * with no signed-in Firebase user and empty default preferences: signedOut runs before and after
 * every test and again inside startAuth. Views are found by ID and clicked, and TestSupport.idle
 * then runs the queued work before any assertion. Every successful login is checked by
 * assertSignedIn, which reads the next started activity, the stored preferences and the users
 * document plus the role document in Firestore.
 */
package com.elvozo.pro

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.preference.PreferenceManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import android.widget.EditText

@RunWith(RobolectricTestRunner::class)
class AuthActivityTest {
    /**
     * The getter fetches the default preferences on each access, so a new activity and the test
     * read the same store.
     */
    private val prefs get() = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
    private val db get() = FirebaseFirestore.getInstance()

    /**
     * Running this both before and after each test stops a signed-in user or stored login from
     * leaking into the next test. commit writes synchronously, so the clear is done before any
     * activity reads the preferences.
     */
    @Before @After
    fun signedOut() {
        FirebaseAuth.getInstance().signOut()
        prefs.edit().clear().commit()
    }

    private fun startAuth(): AuthActivity {
        // Signing out again here matters when a test starts a second activity after a completed
        // login, as quickLoginForRiderAndCaptain does.
        signedOut()
        // setup takes the activity through create, start and resume, so its views and click
        // listeners exist before the test touches them.
        return Robolectric.buildActivity(AuthActivity::class.java).setup().get()
    }

    /**
     * The non-null assertion makes a missing view fail the test right at the lookup.
     */
    private fun AuthActivity.v(id: Int): View = findViewById<View>(id)!!
    /**
     * Idling after every click lets the work posted by the click finish before the next assertion.
     */
    private fun AuthActivity.click(id: Int) { v(id).performClick(); TestSupport.idle() }
    private fun AuthActivity.type(id: Int, text: String) = (v(id) as EditText).setText(text)
    private fun toast() = ShadowToast.getTextOfLatestToast().toString()

    /**
     * The code is read back from the app's log under tag ElvoZo. It takes the last message that
     * starts with "SMS to" and captures the six digits between ": " and " is". The !! fails the
     * test if no message matches.
     */
    private fun lastSmsCode(): String =
        Regex(": (\\d{6}) is").find(ShadowLog.getLogsForTag("ElvoZo").last { it.msg.startsWith("SMS to") }.msg)!!.groupValues[1]

    /** The activity went on to MainActivity; returns the stored uid after checking prefs and Firestore. */
    private fun assertSignedIn(a: AuthActivity, role: String, name: String, phone: String, provider: String): String {
        // The next started intent must target MainActivity, and the auth screen must be finishing.
        assertEquals(MainActivity::class.java.name, shadowOf(a).nextStartedActivity.component?.className)
        assertTrue(a.isFinishing)
        val uid = prefs.getString("user_id", null)!!
        // Comparing one list checks all five preference values at once, so a failure message shows
        // every stored value together.
        assertEquals(listOf(true, role, name, phone, provider),
            listOf(prefs.getBoolean("is_logged_in", false), prefs.getString("user_role", null), prefs.getString("user_name", null),
                prefs.getString("user_phone", null), prefs.getString("auth_provider", null)))
        // The task result is read at once, so the document must already be available when this
        // runs.
        val user = db.collection("users").document(uid).get().result
        assertEquals(listOf(name, phone, role), listOf(user.getString("name"), user.getString("phone"), user.getString("role")))
        // The role document comes from captains for CAPTAIN and from riders for any other role.
        val roleDoc = db.collection(if (role == "CAPTAIN") "captains" else "riders").document(uid).get().result
        assertEquals(name, roleDoc.getString("name"))
        return uid
    }

    @Test
    fun quickLoginForRiderAndCaptain() {
        var a = startAuth()
        a.type(R.id.etAuthName, "Asha Roy")
        a.type(R.id.etAuthPhoneNumber, "9876543210")
        a.click(R.id.btnDirectInstantLogin)
        // Signed in by Firebase (anonymously) under its uid; the typed, unverified phone is not kept.
        assertEquals(FirebaseAuth.getInstance().currentUser!!.uid, assertSignedIn(a, "RIDER", "Asha Roy", "", "DIRECT_ACCESS"))
        // Besides the common user_name, the rider's name is also kept under rider_name.
        assertEquals("Asha Roy", prefs.getString("rider_name", null))

        // This is a fresh activity with no name typed, yet the expected name is Captain Raj, and
        // the short phone "123" ends up stored as an empty phone.
        a = startAuth()
        a.click(R.id.tabRoleCaptain)
        assertEquals(View.VISIBLE, a.v(R.id.layoutCaptainVehicleInput).visibility)
        // Quick login goes ahead with a three-digit phone; only the OTP path in the later tests
        // rejects short numbers.
        a.type(R.id.etAuthPhoneNumber, "123")
        a.type(R.id.etCaptainPlate, "WB 05 Q 7777")
        a.click(R.id.btnDirectInstantLogin)
        val uid = assertSignedIn(a, "CAPTAIN", "Captain Raj", "", "DIRECT_ACCESS")
        val captain = db.collection("captains").document(uid).get().result
        // A new captain waits for the admin console's approval.
        assertEquals(listOf("WB 05 Q 7777", "PENDING"), listOf(captain.getString("vehiclePlate"), captain.getString("status")))
        // The plate is also kept locally under captain_plate.
        assertEquals("WB 05 Q 7777", prefs.getString("captain_plate", null))
    }

    @Test
    fun phoneOtpSendVerifyResendAndChangeNumber() {
        val a = startAuth()
        // Switching to captain and back to rider must hide the vehicle input again.
        a.click(R.id.tabRoleCaptain)
        a.click(R.id.tabRoleRider)
        assertEquals(View.GONE, a.v(R.id.layoutCaptainVehicleInput).visibility)
        a.type(R.id.etAuthPhoneNumber, "9123456780")
        a.type(R.id.etAuthName, "Ravi Sen")
        // A valid send replaces the phone input with the OTP layout.
        a.click(R.id.btnSendOtp)
        assertEquals(View.VISIBLE, a.v(R.id.layoutOtpVerification).visibility)
        assertEquals(View.GONE, a.v(R.id.layoutPhoneInput).visibility)

        // Change Number restores the phone input and leaves Send enabled, so the second send below
        // is accepted.
        a.click(R.id.btnChangePhoneNumber)
        assertEquals(View.VISIBLE, a.v(R.id.layoutPhoneInput).visibility)
        assertEquals(View.GONE, a.v(R.id.layoutOtpVerification).visibility)
        assertTrue(a.v(R.id.btnSendOtp).isEnabled)
        a.click(R.id.btnSendOtp)
        assertEquals("OTP sent successfully via SMS! 📩", toast())

        a.click(R.id.btnResendOtp)
        assertEquals("New OTP sent via SMS! 📩", toast())
        // The code is taken from the last SMS log line, which is the resent code, not the first
        // one.
        val code = lastSmsCode()
        // Five digits are refused by the length check before any comparison is made.
        a.type(R.id.etAuthOtpCode, code.take(5))
        a.click(R.id.btnVerifyOtp)
        assertEquals("Please enter the full 6-digit OTP code 🔒", toast())
        // This builds a well-formed wrong code. For example, 123456 becomes 123457, and 999999
        // wraps to 0, which padStart turns into 000000, so the code always has six digits and
        // always differs from the real one.
        a.type(R.id.etAuthOtpCode, ((code.toInt() + 1) % 1_000_000).toString().padStart(6, '0'))
        a.click(R.id.btnVerifyOtp)
        assertEquals("Invalid OTP Code. Please verify and try again.", toast())
        // After a wrong code nothing is started, and Verify is enabled again so the user can
        // retry.
        assertNull(shadowOf(a).nextStartedActivity)
        assertTrue(a.v(R.id.btnVerifyOtp).isEnabled)

        a.type(R.id.etAuthOtpCode, code)
        a.click(R.id.btnVerifyOtp)
        // A verified login stores the number with its +91 prefix and the PHONE provider.
        val uid = assertSignedIn(a, "RIDER", "Ravi Sen", "+919123456780", "PHONE")
        assertEquals(FirebaseAuth.getInstance().currentUser!!.uid, uid)
    }

    @Test
    fun phoneOtpRefusesBadInputAndOffersQuickLoginWhenSmsFails() {
        val a = startAuth()
        // Checks run in a fixed order: the phone, then the name, then the plate for a captain.
        // Each step of this test fixes only the field the previous toast named.
        a.type(R.id.etAuthPhoneNumber, "98765")
        a.click(R.id.btnSendOtp)
        assertEquals("Please enter a valid 10-digit mobile number 📱", toast())
        a.type(R.id.etAuthPhoneNumber, "9876543210")
        a.click(R.id.btnSendOtp)
        assertEquals("Please enter your name 👤", toast())
        a.type(R.id.etAuthName, "Kabir")
        a.click(R.id.tabRoleCaptain)
        a.click(R.id.btnSendOtp)
        assertEquals("Please enter your Bike Number Plate 🏍️", toast())
        // None of the refusals above opens the OTP layout.
        assertEquals(View.GONE, a.v(R.id.layoutOtpVerification).visibility)

        a.click(R.id.tabRoleRider)
        // A 17-digit number is not refused with the 10-digit toast. Instead it leads to an
        // AlertDialog whose positive button performs a direct-access login.
        a.type(R.id.etAuthPhoneNumber, "98765432101234567")
        a.click(R.id.btnSendOtp)
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The Send button is enabled again while the dialog is showing.
        assertTrue(a.v(R.id.btnSendOtp).isEnabled)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        TestSupport.idle()
        // The name typed earlier is kept, but the stored phone is empty rather than the 17 typed
        // digits.
        assertEquals(FirebaseAuth.getInstance().currentUser!!.uid, assertSignedIn(a, "RIDER", "Kabir", "", "DIRECT_ACCESS"))
    }

    @Test
    fun googleSignInWithoutAccountShowsError() {
        val a = startAuth()
        a.click(R.id.btnGoogleSignIn)
        // Google sign-in opens an activity for result. Feeding back RESULT_CANCELED with no data
        // stands for a device without a Google account.
        val request = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_CANCELED, null)
        TestSupport.idle()
        // Passing the toast text as the assertion message shows the actual text if the check
        // fails.
        assertTrue(toast(), toast().startsWith("Google Sign-In: ") && toast().contains("No Google account"))
        assertTrue(a.v(R.id.btnGoogleSignIn).isEnabled)
        assertEquals(View.GONE, a.v(R.id.progressBarAuth).visibility)
        // This drains every started activity until none is left (generateSequence stops at the
        // first null) and makes sure MainActivity was never among them.
        assertTrue(generateSequence { shadowOf(a).nextStartedActivity }.none { it.component?.className == MainActivity::class.java.name })
        assertNull(prefs.getString("user_id", null))
    }
}
