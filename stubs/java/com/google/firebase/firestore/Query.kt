// Stand-in for com.google.firebase.firestore.Query (Cloud Firestore SDK): equality filters,
// ordering and limits over one collection of the in-memory store.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val spec: QuerySpec
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun whereEqualTo(field: String, value: Any?): Query = Query(firestore, spec.plusFilter(field, value))

    /** Documents without [field] are left out, as in Firestore. */
    @JvmOverloads
    fun orderBy(field: String, direction: Direction = Direction.ASCENDING): Query =
        Query(firestore, spec.plusOrder(field, direction))

    fun limit(limit: Long): Query = Query(firestore, spec.withLimit(limit))

    fun get(): Task<QuerySnapshot> =
        Tasks.forResult(QuerySnapshot.of(firestore, spec.collectionPath, firestore.store.query(spec)))

    /** The listener gets the current result at once, then every changed result, on the main thread. */
    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        firestore.store.watchQuery(firestore, spec, listener)
}
