// Stand-in for com.google.firebase.firestore.Transaction (Cloud Firestore SDK): reads record the
// version seen, writes are buffered and committed together by FirebaseFirestore.runTransaction.
package com.google.firebase.firestore

/**
 * Unlike the SDK's Transaction, this one has no delete() and no FieldPath overloads of update().
 * Writes stay buffered until runTransaction commits them.
 */
class Transaction internal constructor(private val firestore: FirebaseFirestore) {
    private val readVersions = HashMap<String, Long>()
    private val writes = ArrayList<Write>()

    fun interface Function<TResult> {
        @Throws(FirebaseFirestoreException::class)
        fun apply(transaction: Transaction): TResult
    }

    /** All reads must come before the first write. */
    @Throws(FirebaseFirestoreException::class)
    fun get(documentRef: DocumentReference): DocumentSnapshot {
        check(writes.isEmpty()) { "Firestore transactions require all reads to be executed before all writes." }
        val (fields, version) = firestore.store.read(documentRef.path)
        readVersions.putIfAbsent(documentRef.path, version)
        return DocumentSnapshot(documentRef, fields)
    }

    fun set(documentRef: DocumentReference, data: Any): Transaction =
        add(Write.Set(documentRef.path, Values.documentData(data), merge = false))

    fun set(documentRef: DocumentReference, data: Any, options: SetOptions): Transaction =
        add(Write.Set(documentRef.path, Values.documentData(data), options.merge))

    fun update(documentRef: DocumentReference, data: Map<String, Any?>): Transaction =
        add(Write.Update(documentRef.path, Values.updates(data)))

    fun update(documentRef: DocumentReference, field: String, value: Any?, vararg moreFieldsAndValues: Any?): Transaction =
        add(Write.Update(documentRef.path, Values.updates(field to value, moreFieldsAndValues)))

    private fun add(write: Write): Transaction {
        writes.add(write)
        return this
    }

    internal fun commit() = firestore.store.commit(writes, readVersions)
}
