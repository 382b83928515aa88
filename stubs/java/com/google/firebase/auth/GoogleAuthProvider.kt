// Stand-in for com.google.firebase.auth.GoogleAuthProvider (Firebase Auth SDK): a Google
// credential signs in whenever it carries a non-empty token.
package com.google.firebase.auth

import android.util.Base64
import org.json.JSONObject

class GoogleAuthProvider private constructor() {
    companion object {
        @JvmStatic
        fun getCredential(idToken: String?, accessToken: String?): AuthCredential = GoogleAuthCredential(idToken, accessToken)
    }
}

internal class GoogleAuthCredential(private val idToken: String?, private val accessToken: String?) : AuthCredential() {
    /** The user's uid, name and email come from the ID token's claims when it is a JWT, else the uid from the token itself. */
    override fun signedInUser(): FirebaseUser {
        val token = idToken?.takeIf { it.isNotEmpty() } ?: accessToken?.takeIf { it.isNotEmpty() }
            ?: throw FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                "The supplied auth credential is malformed or has expired: empty Google token.")
        val claims = idToken?.let { claimsOf(it) }
        val subject = claims?.optString("sub")?.takeIf { it.isNotEmpty() } ?: token
        return FirebaseUser(FirebaseAuth.stableUid("google:$subject"),
            claims?.optString("name")?.takeIf { it.isNotEmpty() },
            claims?.optString("email")?.takeIf { it.isNotEmpty() },
            null)
    }

    private fun claimsOf(jwt: String): JSONObject? {
        val parts = jwt.split('.')
        if (parts.size != 3) return null
        return try {
            JSONObject(String(Base64.decode(parts[1], Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP), Charsets.UTF_8))
        } catch (e: Exception) {
            null
        }
    }
}
