// Stand-in for com.google.firebase.auth.FirebaseUser (Firebase Auth SDK).
package com.google.firebase.auth

class FirebaseUser internal constructor(
    val uid: String,
    val displayName: String?,
    val email: String?,
    val phoneNumber: String?,
    internal val anonymous: Boolean = false
)
