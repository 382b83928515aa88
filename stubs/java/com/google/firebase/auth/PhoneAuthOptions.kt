// Stand-in for com.google.firebase.auth.PhoneAuthOptions (Firebase Auth SDK).
package com.google.firebase.auth

import android.app.Activity
import java.util.concurrent.TimeUnit

class PhoneAuthOptions private constructor(
    internal val phoneNumber: String,
    internal val callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks
) {
    class Builder internal constructor(@Suppress("unused") private val auth: FirebaseAuth) {
        private var phoneNumber: String? = null
        private var callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks? = null

        fun setPhoneNumber(phoneNumber: String): Builder = apply { this.phoneNumber = phoneNumber }

        /** Between 0 and 120 seconds. Codes here never arrive by themselves, so nothing waits for it. */
        fun setTimeout(timeout: Long, unit: TimeUnit): Builder = apply {
            require(unit.toSeconds(timeout) in 0..120) { "We only support 0-120 seconds for sms-auto-retrieval timeout" }
        }

        /** Accepted for the caller's shape; the local SMS service shows no reCAPTCHA, so it needs no activity. */
        fun setActivity(activity: Activity): Builder = this

        fun setCallbacks(callbacks: PhoneAuthProvider.OnVerificationStateChangedCallbacks): Builder =
            apply { this.callbacks = callbacks }

        /** A resend simply starts a new verification with a new code. */
        fun setForceResendingToken(forceResendingToken: PhoneAuthProvider.ForceResendingToken): Builder = this

        fun build(): PhoneAuthOptions = PhoneAuthOptions(
            requireNotNull(phoneNumber) { "You must specify a phone number." },
            requireNotNull(callbacks) { "You must specify callbacks on your PhoneAuthOptions." })
    }

    companion object {
        @JvmStatic
        fun newBuilder(auth: FirebaseAuth): Builder = Builder(auth)
    }
}
