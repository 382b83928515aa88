// Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth SDK): holds the signed-in
// user of this process (not persisted) and checks credentials locally.
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.security.MessageDigest
import java.security.SecureRandom

class FirebaseAuth private constructor() {
    @Volatile private var user: FirebaseUser? = null

    val currentUser: FirebaseUser? get() = user

    /** Keeps an anonymous user already signed in; otherwise signs in a new one with a random uid. */
    fun signInAnonymously(): Task<AuthResult> {
        val current = user
        return signIn(if (current != null && current.anonymous) current else FirebaseUser(randomUid(), null, null, null, anonymous = true))
    }

    /** A PhoneAuthCredential needs the code that was "sent" for its verification id; a Google credential a non-empty token. */
    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = try {
        signIn(credential.signedInUser())
    } catch (e: FirebaseAuthException) {
        Tasks.forException(e)
    }

    fun signOut() {
        user = null
    }

    private fun signIn(newUser: FirebaseUser): Task<AuthResult> {
        user = newUser
        return Tasks.forResult(AuthResult(newUser))
    }

    companion object {
        private val INSTANCE = FirebaseAuth()
        private val random = SecureRandom()
        private const val UID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"

        @JvmStatic
        fun getInstance(): FirebaseAuth = INSTANCE

        internal fun randomUid(): String = String(CharArray(28) { UID_CHARS[random.nextInt(UID_CHARS.length)] })

        /** A 28-character uid that is always the same for the same [key] (a phone number, a Google subject). */
        internal fun stableUid(key: String): String {
            val digest = MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8))
            return String(CharArray(28) { UID_CHARS[(digest[it].toInt() and 0xff) % UID_CHARS.length] })
        }
    }
}
