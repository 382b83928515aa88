/*
 * Shows a ride offer over the lock screen, sounding an alert and counting down 30 seconds while
 * the driver decides. The ride id, pickup text and fare arrive as intent extras read in onCreate.
 * Decline and timeout both go through finishOffer, which silences the alert, cancels the timer and
 * closes the screen. Accept also stops both, then writes the driver onto the ride document in
 * Firestore; on success it marks the driver's own document with the ride id, and either outcome of
 * that write closes the screen. onDestroy repeats the stop and cancel so the alert and timer end
 * however the activity goes away.
 */
package com.elvozo.pro

import android.os.Bundle
import android.os.CountDownTimer
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.elvozo.pro.databinding.ActivityIncomingRideProBinding
import com.elvozo.pro.utils.SoundVibrationManager
import java.util.Locale

/**
 * Incoming ride offer screen:
 * - Shows 30s countdown timer (CountDownTimer)
 * - Plays alert + vibration on show
 * - On Accept: Firestore status = "ACCEPTED", driverId = uid, acceptedAt = Timestamp.now()
 * - On Decline/Timeout: finish()
 */
class IncomingRideActivity : AppCompatActivity() {

    private lateinit var binding: ActivityIncomingRideProBinding
    private lateinit var soundManager: SoundVibrationManager
    /**
     * Kept so every exit path can cancel the countdown before it reaches onFinish.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Empty when the intent carries no ride id; acceptRide uses it as the Firestore document id.
     */
    var rideId: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityIncomingRideProBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // ── Show over lock screen ──────────────────────────────────────────────
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
            WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )

        rideId = intent.getStringExtra("EXTRA_RIDE_ID") ?: ""
        val pickup = intent.getStringExtra("EXTRA_PICKUP") ?: "Pickup Location"
        val fare   = intent.getDoubleExtra("EXTRA_FARE", 50.0)

        binding.tvOfferPickup.text = "🟢 Pickup: $pickup"
        // Rounds to whole units with no decimals, so 49.6 shows as ₹50; a missing extra shows ₹50
        // from the 50.0 default.
        binding.tvOfferFare.text   = "₹%.0f".format(Locale.US, fare)

        // ── Alarm sound + vibration on show ───────────────────────────────────
        soundManager = SoundVibrationManager(this)
        soundManager.startAlert()

        // ── 30s countdown ──────────────────────────────────────────────────────
        startCountdown()
        setupButtons()
    }

    private fun startCountdown() {
        countDownTimer = object : CountDownTimer(30_000L, 1_000L) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 29,400 ms left displays as 29.
                val sec = (millisUntilFinished / 1000).toInt()
                binding.progressProCountdown.progress = sec
                binding.tvProCountdown.text = "${sec}s"
            }
            override fun onFinish() {
                // Timeout → close silently
                finishOffer()
            }
        }.start()
    }

    private fun setupButtons() {
        // Decline
        binding.btnDeclineOffer.setOnClickListener {
            finishOffer()
        }

        // Accept
        binding.btnAcceptOffer.setOnClickListener {
            acceptRide()
        }
    }

    private fun acceptRide() {
        soundManager.stopAlert()
        countDownTimer?.cancel()

        // Without a stored or signed-in user nothing is written, though the alert and countdown are already
        // stopped by this point.
        val uid = androidx.preference.PreferenceManager.getDefaultSharedPreferences(this).getString("user_id", null) ?: FirebaseAuth.getInstance().currentUser?.uid ?: return
        val db  = FirebaseFirestore.getInstance()

        // Sets driver, status and accept time in one update; only after it succeeds is the
        // driver's own document given activeRideId, and that second write's result is not
        // observed.
        db.collection("rides").document(rideId).update(
            "driverId", uid,
            "status", "ACCEPTED",
            "acceptedAt", Timestamp.now()
        ).addOnSuccessListener {
            // Set driver busy
            db.collection("drivers").document(uid).update("activeRideId", rideId)
            Toast.makeText(this, "Ride Accepted!", Toast.LENGTH_SHORT).show()
            finish()
        }.addOnFailureListener {
            // Any failure of the ride update lands here and closes the screen with this message.
            Toast.makeText(this, "Ride was claimed by another driver", Toast.LENGTH_SHORT).show()
            finish()
        }
    }

    private fun finishOffer() {
        soundManager.stopAlert()
        countDownTimer?.cancel()
        finish()
    }

    /**
     * Also runs after finishOffer has already stopped both, so the stop and cancel happen twice on
     * those paths.
     */
    override fun onDestroy() {
        soundManager.stopAlert()
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
