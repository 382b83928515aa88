// Stand-in for com.google.firebase.firestore.CollectionReference (Cloud Firestore SDK).
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class CollectionReference internal constructor(firestore: FirebaseFirestore, val path: String) :
    Query(firestore, QuerySpec(path)) {

    val id: String get() = Paths.id(path)

    /** A reference with a new random 20-character id. */
    fun document(): DocumentReference = document(Paths.autoId())

    fun document(documentPath: String): DocumentReference =
        DocumentReference(firestore, Paths.join(path, documentPath, document = true))

    /** Writes [data] (a Map) under a new random id. */
    fun add(data: Any): Task<DocumentReference> {
        val doc = document()
        firestore.store.commit(listOf(Write.Set(doc.path, Values.documentData(data), merge = false)))
        return Tasks.forResult(doc)
    }
}
