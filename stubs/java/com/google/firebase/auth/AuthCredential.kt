// Stand-in for com.google.firebase.auth.AuthCredential (Firebase Auth SDK): each kind of
// credential checks itself and names the user it signs in.
package com.google.firebase.auth

abstract class AuthCredential internal constructor() {
    /** The user this credential signs in; throws when the credential is not valid. */
    @Throws(FirebaseAuthException::class)
    internal abstract fun signedInUser(): FirebaseUser
}
