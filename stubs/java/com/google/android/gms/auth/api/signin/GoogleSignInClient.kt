// Stand-in for com.google.android.gms.auth.api.signin.GoogleSignInClient (play-services-auth).
package com.google.android.gms.auth.api.signin

import android.content.Intent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class GoogleSignInClient internal constructor() {
    /**
     * An intent with a private action that no installed app handles (there is no account picker
     * behind it); its result goes to GoogleSignIn.getSignedInAccountFromIntent.
     */
    val signInIntent: Intent get() = Intent(ACTION_SIGN_IN)

    /** Nobody is signed in, so signing out always succeeds. */
    fun signOut(): Task<Void> = Tasks.forResult(null)

    private companion object {
        const val ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.STAND_IN_SIGN_IN"
    }
}
