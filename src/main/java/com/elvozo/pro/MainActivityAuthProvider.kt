package com.elvozo.pro

import com.google.firebase.auth.FirebaseAuth

/**
 * Each call returns FirebaseAuth.getInstance(), the default app's shared auth instance.
 */
class MainActivityAuthProvider : Function0<FirebaseAuth> {
    override fun invoke(): FirebaseAuth {
        return FirebaseAuth.getInstance()
    }
}
