// Stand-in for com.google.firebase.auth.FirebaseAuthException and
// FirebaseAuthInvalidCredentialsException (Firebase Auth SDK).
package com.google.firebase.auth

import com.google.firebase.FirebaseException

open class FirebaseAuthException(val errorCode: String, detailMessage: String) : FirebaseException(detailMessage)

class FirebaseAuthInvalidCredentialsException(errorCode: String, detailMessage: String) :
    FirebaseAuthException(errorCode, detailMessage)
