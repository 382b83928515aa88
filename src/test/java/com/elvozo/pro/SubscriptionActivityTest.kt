/*
 * Drives SubscriptionActivity's pass purchase. buy clicks a plan button and returns the chooser
 * that was started for a result. answer returns RESULT_OK with the reply text in a "response"
 * extra, or with no data intent when the reply is null. The tests then check the subscription map
 * in the drivers document and the pass title and details on screen. The first test takes its user
 * id from preferences; the second signs in anonymously, so reads and writes go under the auth uid.
 */
package com.elvozo.pro

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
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
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

/** Job 6: a pass is paid through the UPI chooser; only the test's own answers stand in for the UPI app. */
@RunWith(RobolectricTestRunner::class)
class SubscriptionActivityTest {
    /**
     * A getter, so each use fetches the collection reference anew.
     */
    private val drivers get() = FirebaseFirestore.getInstance().collection("drivers")

    private fun buy(a: SubscriptionActivity, button: Int): Intent {
        a.findViewById<View>(button)!!.performClick()
        // The intent started for a result is the chooser, which wraps the payment intent.
        return shadowOf(a).nextStartedActivityForResult.intent
    }

    private fun answer(a: SubscriptionActivity, request: Intent, response: String?) {
        // A null reply sends no data intent at all, even though the result code is RESULT_OK.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, response?.let { Intent().putExtra("response", it) })
        TestSupport.idle()
    }

    @Test
    fun aPassOpensTheUpiChooserWithItsPaymentLink() {
        androidx.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
            .putString("user_id", "cap_nopass_${System.nanoTime()}").commit()
        val a = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        assertEquals("No active pass", a.findViewById<TextView>(R.id.tvCurrentPassTitle)!!.text.toString())
        val chooser = buy(a, R.id.btnBuyPassMonthly)
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION") val upi = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_VIEW, upi.action)
        val link = upi.data!!
        assertEquals("upi://pay", "${link.scheme}://${link.authority}")
        assertEquals("northwind@upi", link.getQueryParameter("pa"))
        // The monthly amount is formatted with two decimals.
        assertEquals("499.00", link.getQueryParameter("am"))
        assertEquals("INR", link.getQueryParameter("cu"))
        assertEquals("Subscription Monthly Enterprise", link.getQueryParameter("tn"))
        // The transaction reference starts with SUB_.
        assertTrue(link.getQueryParameter("tr")!!.startsWith("SUB_"))
    }

    @Test
    fun onlyASuccessfulOrSubmittedPaymentActivatesThePass() {
        val uid = FirebaseAuth.getInstance().signInAnonymously().result.user!!.uid
        drivers.document(uid).set(mapOf("subscription" to mapOf("status" to "EXPIRED")))
        val a = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        TestSupport.idle()
        val pass = { a.findViewById<TextView>(R.id.tvCurrentPassTitle)!!.text.toString() to a.findViewById<TextView>(R.id.tvCurrentPassDetails)!!.text.toString() }
        assertEquals("EXPIRED • No plan" to "No end date", pass())

        // A FAILURE reply surfaces its responseCode in the toast.
        answer(a, buy(a, R.id.btnBuyPassWeekly), "status=FAILURE&responseCode=U30")
        assertEquals("Subscription failed: U30", ShadowToast.getTextOfLatestToast())
        // A result without data is reported as a cancelled payment.
        answer(a, buy(a, R.id.btnBuyPassWeekly), null)
        assertEquals("Subscription failed: Payment cancelled", ShadowToast.getTextOfLatestToast())
        // Neither failure changed the stored status, and the screen stays open.
        assertEquals("EXPIRED", drivers.document(uid).get().result.getString("subscription.status"))
        assertFalse(a.isFinishing)

        // The key is spelled "Status" here and still counts as success; the approvalRefNo is shown
        // in the toast.
        answer(a, buy(a, R.id.btnBuyPassWeekly), "txnId=T1&Status=SUCCESS&approvalRefNo=UTR77")
        val sub = drivers.document(uid).get().result
        assertEquals("ACTIVE", sub.getString("subscription.status"))
        // Converts the time left from milliseconds to days. A weekly pass gives about 7, and the
        // 0.01-day tolerance allows roughly 14 minutes.
        val days = (sub.getTimestamp("subscription.activeUntil")!!.toDate().time - System.currentTimeMillis()) / TimeUnit.DAYS.toMillis(1).toDouble()
        assertEquals(7.0, days, 0.01)
        assertTrue(ShadowToast.getTextOfLatestToast().contains("UTR77"))
        assertTrue(a.isFinishing)
        assertEquals("ACTIVE • Weekly Driver Pro", pass().first)
        // The end date is formatted with the same pattern and locale the screen uses.
        assertEquals("Ends " + SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(sub.getTimestamp("subscription.activeUntil")!!.toDate()), pass().second)

        // Resets the pass to EXPIRED and uses a new activity, so the daily purchase starts from
        // scratch.
        drivers.document(uid).set(mapOf("subscription" to mapOf("status" to "EXPIRED")))
        val b = Robolectric.buildActivity(SubscriptionActivity::class.java).setup().get()
        // A SUBMITTED status also activates the pass.
        answer(b, buy(b, R.id.btnBuyPassDaily), "status=SUBMITTED&txnRef=T2")
        val daily = drivers.document(uid).get().result
        assertEquals("ACTIVE", daily.getString("subscription.status"))
        // Dividing by 86,400,000 ms per day gives about 1 day for a daily pass.
        assertEquals(1.0, (daily.getTimestamp("subscription.activeUntil")!!.toDate().time - System.currentTimeMillis()) / 86_400_000.0, 0.01)
    }
}
