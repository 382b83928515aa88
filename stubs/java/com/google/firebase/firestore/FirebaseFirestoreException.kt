// Stand-in for com.google.firebase.firestore.FirebaseFirestoreException (Cloud Firestore SDK),
// with the codes this store raises.
package com.google.firebase.firestore

import com.google.firebase.FirebaseException

class FirebaseFirestoreException(detailMessage: String, val code: Code) : FirebaseException(detailMessage) {
    enum class Code { NOT_FOUND, ABORTED }
}
