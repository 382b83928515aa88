// Stand-in for com.google.firebase.firestore.DocumentReference (Cloud Firestore SDK): reads,
// writes and listens to one document of the in-memory store.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class DocumentReference internal constructor(
    private val firestore: FirebaseFirestore,
    val path: String
) {
    val id: String get() = Paths.id(path)

    fun collection(collectionPath: String): CollectionReference =
        CollectionReference(firestore, Paths.join(path, collectionPath, document = false))

    /** Replaces the document with [data] (a Map); field names are taken literally, not as dotted paths. */
    fun set(data: Any): Task<Void> = write(Write.Set(path, Values.documentData(data), merge = false))

    /** With SetOptions.merge(), the fields in [data] are merged into the document, nested maps included. */
    fun set(data: Any, options: SetOptions): Task<Void> =
        write(Write.Set(path, Values.documentData(data), options.merge))

    /** Dotted keys ("subscription.status") write into nested maps; fails with NOT_FOUND when the document is missing. */
    fun update(data: Map<String, Any?>): Task<Void> = write(Write.Update(path, Values.updates(data)))

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> =
        write(Write.Update(path, Values.updates(field to value, moreFieldsAndValues)))

    fun delete(): Task<Void> = write(Write.Delete(path))

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(this, firestore.store.read(path).first))

    /** The listener gets the current snapshot at once, then one per change, on the main thread. */
    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        firestore.store.watchDocument(this, listener)

    private fun write(write: Write): Task<Void> = try {
        firestore.store.commit(listOf(write))
        Tasks.forResult(null)
    } catch (e: FirebaseFirestoreException) {
        Tasks.forException(e)
    }

    override fun equals(other: Any?): Boolean = other is DocumentReference && other.path == path
    override fun hashCode(): Int = path.hashCode()
    override fun toString(): String = "DocumentReference($path)"
}
