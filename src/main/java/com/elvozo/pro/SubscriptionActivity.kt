/*
 * Sells time-limited driver passes paid through a UPI app and records them on the driver's
 * Firestore document. A buy button stores the chosen plan in the selected fields and launches a
 * UPI payment for a result. The launcher callback parses the app's reply and, on success or
 * submission, writes status, plan and an expiry derived from the stored day count into
 * drivers/{uid}, then refreshes the display and closes. When the screen opens, the current
 * subscription is read from the same document.
 */
package com.elvozo.pro

import android.os.Bundle
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.elvozo.pro.databinding.ActivitySubscriptionProBinding
import com.elvozo.pro.utils.UPIPaymentHelper
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class SubscriptionActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySubscriptionProBinding
    private val auth: FirebaseAuth by lazy { FirebaseAuth.getInstance() }
    private val firestore: FirebaseFirestore by lazy { FirebaseFirestore.getInstance() }

    /**
     * Set by buyPass just before the payment app opens and read back in the launcher callback,
     * which receives only the payment result; the defaults match the weekly plan.
     */
    private var selectedDays: Int = 7
    private var selectedTitle = "Weekly Driver Pro"
    private var selectedPrice = 149.0

    // UPI Deep-Link Resolver Receiver Launcher
    private val upiLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val responseStr = result.data?.getStringExtra("response") ?: ""
        // A missing result intent gives an empty response string, so the helper decides how an
        // absent reply is classified.
        val upsResult = UPIPaymentHelper.parseUpiResponse(responseStr)

        // Success and Submitted both activate the pass with the returned UTR; Failed only shows
        // its reason and writes nothing.
        when (upsResult) {
            is UPIPaymentHelper.UpiResult.Success -> activatePass(upsResult.utr)
            is UPIPaymentHelper.UpiResult.Submitted -> activatePass(upsResult.utr)
            is UPIPaymentHelper.UpiResult.Failed -> Toast.makeText(this, "Subscription failed: ${upsResult.reason}", Toast.LENGTH_LONG).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySubscriptionProBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupClicks()
        showCurrentPass()
    }

    /**
     * Prefers the user_id stored in default preferences and falls back to the signed-in Firebase
     * user; when both are absent, callers return without reading or writing.
     */
    private fun driverUid() = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this).getString("user_id", null) ?: auth.currentUser?.uid

    /** drivers/{uid}.subscription: its status, plan and end; "No active pass" stays while none is stored. */
    private fun showCurrentPass() {
        val uid = driverUid() ?: return
        firestore.collection("drivers").document(uid).get().addOnSuccessListener { doc ->
            val status = doc.getString("subscription.status") ?: return@addOnSuccessListener
            // Dotted names read the nested subscription map, so a stored pass shows as, for
            // example, ACTIVE • Weekly Driver Pro.
            binding.tvCurrentPassTitle.text = "$status • ${doc.getString("subscription.planId") ?: "No plan"}"
            binding.tvCurrentPassDetails.text = doc.getTimestamp("subscription.activeUntil")
                ?.let { "Ends ${SimpleDateFormat("dd MMM yyyy, hh:mm a", Locale.getDefault()).format(it.toDate())}" } ?: "No end date"
        }
    }

    private fun setupClicks() {
        // Each button passes title, price in rupees and days: 29 for 1 day, 149 for 7, 499 for 30.
        binding.btnBuyPassDaily.setOnClickListener {
            buyPass("Daily Starter Pass", 29.0, 1)
        }

        binding.btnBuyPassWeekly.setOnClickListener {
            buyPass("Weekly Driver Pro", 149.0, 7)
        }

        binding.btnBuyPassMonthly.setOnClickListener {
            buyPass("Monthly Enterprise", 499.0, 30)
        }
    }

    private fun buyPass(title: String, price: Double, days: Int) {
        selectedTitle = title
        selectedPrice = price
        selectedDays = days

        // Gateway Merchant VPA
        val merchantVpa = "northwind@upi"
        val merchantName = "Northwind Transit Ltd"
        // The reference is SUB_ followed by the current epoch milliseconds, so two purchases in
        // the same millisecond would share it.
        val txnId = "SUB_${System.currentTimeMillis()}"

        val upiUri = UPIPaymentHelper.buildUpiUri(
            payeeVpa = merchantVpa,
            payeeName = merchantName,
            amount = price,
            transactionRef = txnId,
            transactionNote = "Subscription $title"
        )

        // Any exception from building or launching the intent is reported as a missing UPI app,
        // and nothing is recorded.
        try {
            val intent = UPIPaymentHelper.createUpiIntent(upiUri)
            upiLauncher.launch(intent)
        } catch (e: Exception) {
            Toast.makeText(this, "No UPI app found. Please install Google Pay, PhonePe, or Paytm.", Toast.LENGTH_LONG).show()
        }
    }

    private fun activatePass(utr: String) {
        val uid = driverUid() ?: return
        
        // Compute expiry date
        val calendar = Calendar.getInstance()
        // Counts from now, not from any existing activeUntil; Calendar carries into later months
        // and years, so 30 days from late December ends in January.
        calendar.add(Calendar.DAY_OF_YEAR, selectedDays)
        val expiryTimestamp = Timestamp(calendar.time)

        // Dotted keys change only these three nested fields; Firestore rejects update on a missing
        // document, and only the success path gives feedback.
        firestore.collection("drivers").document(uid)
            .update(
                "subscription.status", "ACTIVE",
                "subscription.planId", selectedTitle,
                "subscription.activeUntil", expiryTimestamp
            )
            .addOnSuccessListener {
                showCurrentPass()
                Toast.makeText(this, "🎉 Subscription Activated! (UTR: $utr)", Toast.LENGTH_LONG).show()
                finish()
            }
    }
}
