// Stand-in for com.google.firebase.auth.AuthResult (Firebase Auth SDK).
package com.google.firebase.auth

class AuthResult internal constructor(val user: FirebaseUser?)
