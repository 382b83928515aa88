// Stand-in for com.google.firebase.firestore.ListenerRegistration (Cloud Firestore SDK).
package com.google.firebase.firestore

interface ListenerRegistration {
    /** Stops the listener; a snapshot already posted but not yet delivered is dropped. */
    fun remove()
}
