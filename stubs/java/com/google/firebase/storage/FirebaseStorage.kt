// Stand-in for com.google.firebase.storage.FirebaseStorage (Cloud Storage for Firebase SDK): the
// bucket is the folder <app files dir>/storage of the app that initialized FirebaseApp.
package com.google.firebase.storage

class FirebaseStorage private constructor() {
    /** The bucket's root; child(path) names an object. */
    val reference: StorageReference get() = StorageReference(emptyList())

    companion object {
        private val INSTANCE = FirebaseStorage()

        @JvmStatic
        fun getInstance(): FirebaseStorage = INSTANCE
    }
}
