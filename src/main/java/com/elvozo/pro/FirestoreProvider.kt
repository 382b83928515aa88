/*
 * Invoking an instance returns the default FirebaseFirestore singleton.
 */
package com.elvozo.pro

import com.google.firebase.firestore.FirebaseFirestore

class FirestoreProvider {
    operator fun invoke(): FirebaseFirestore {
        return FirebaseFirestore.getInstance()
    }
}
