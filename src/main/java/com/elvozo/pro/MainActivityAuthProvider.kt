/*
 * Supplies the FirebaseAuth singleton through a function-typed provider.
 */
package com.elvozo.pro

import com.google.firebase.auth.FirebaseAuth

class MainActivityAuthProvider : () -> FirebaseAuth {
    override fun invoke(): FirebaseAuth {
        return FirebaseAuth.getInstance()
    }
}
