// Stand-in for com.google.firebase.auth.PhoneAuthProvider (Firebase Auth SDK); verifyPhoneNumber
// stands in for the SMS service: it writes the code to the log (tag "ElvoZo") instead of texting it.
package com.google.firebase.auth

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.firebase.FirebaseException
import java.security.SecureRandom
import java.util.UUID

class PhoneAuthProvider private constructor() {
    class ForceResendingToken internal constructor()

    abstract class OnVerificationStateChangedCallbacks {
        abstract fun onVerificationCompleted(credential: PhoneAuthCredential)
        abstract fun onVerificationFailed(e: FirebaseException)
        open fun onCodeSent(verificationId: String, token: ForceResendingToken) {}
    }

    companion object {
        /**
         * Makes a new verification id with a random 6-digit code, logs the "SMS" and calls
         * onCodeSent on the main thread; a number that is not E.164 (spaces and dashes allowed)
         * gets onVerificationFailed instead.
         */
        @JvmStatic
        fun verifyPhoneNumber(options: PhoneAuthOptions) {
            val callbacks = options.callbacks
            val main = Handler(Looper.getMainLooper())
            val phone = SmsVerifications.normalize(options.phoneNumber)
            if (phone == null) {
                val error = FirebaseAuthInvalidCredentialsException("ERROR_INVALID_PHONE_NUMBER",
                    "The format of the phone number provided is incorrect. Please enter the phone number in " +
                        "E.164 format: [+][country code][subscriber number]. [ ${options.phoneNumber} ]")
                main.post { callbacks.onVerificationFailed(error) }
                return
            }
            val verificationId = SmsVerifications.start(phone)
            main.post { callbacks.onCodeSent(verificationId, ForceResendingToken()) }
        }

        @JvmStatic
        fun getCredential(verificationId: String, smsCode: String): PhoneAuthCredential =
            PhoneAuthCredential(verificationId, smsCode)
    }
}

/** The pending verifications: verification id -> phone number and the code "sent" to it. */
internal object SmsVerifications {
    private const val TAG = "ElvoZo"
    private val E164 = Regex("\\+[1-9][0-9]{6,14}")
    private val random = SecureRandom()
    private val pending = HashMap<String, Pair<String, String>>()

    fun normalize(phoneNumber: String): String? =
        phoneNumber.replace(Regex("[\\s()-]"), "").takeIf { E164.matches(it) }

    fun start(phone: String): String {
        val verificationId = UUID.randomUUID().toString()
        val code = String.format("%06d", random.nextInt(1_000_000))
        synchronized(this) { pending[verificationId] = phone to code }
        Log.i(TAG, "SMS to $phone: $code is your ElvoZo Pro verification code.")
        return verificationId
    }

    /** The phone number verified by [code]; the verification can be used once. */
    @Throws(FirebaseAuthInvalidCredentialsException::class)
    fun redeem(verificationId: String, code: String): String = synchronized(this) {
        val (phone, expected) = pending[verificationId]
            ?: throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_ID",
                "The verification ID used to create the phone auth credential is invalid or has already been used.")
        if (code != expected) {
            throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                "The verification code from SMS is invalid. Please check and enter the correct verification code again.")
        }
        pending.remove(verificationId)
        phone
    }
}
