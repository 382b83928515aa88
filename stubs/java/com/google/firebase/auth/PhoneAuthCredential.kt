// Stand-in for com.google.firebase.auth.PhoneAuthCredential (Firebase Auth SDK): a verification
// id with the code the user typed.
package com.google.firebase.auth

class PhoneAuthCredential internal constructor(
    private val verificationId: String,
    private val smsCode: String
) : AuthCredential() {
    override fun signedInUser(): FirebaseUser {
        val phone = SmsVerifications.redeem(verificationId, smsCode)
        return FirebaseUser(FirebaseAuth.stableUid(phone), null, null, phone)
    }
}
