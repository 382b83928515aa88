// Stand-in for com.google.firebase.firestore.QuerySnapshot (Cloud Firestore SDK): the documents
// a query returned, in query order.
package com.google.firebase.firestore

/**
 * Holds only documents, without the SDK's metadata, query and document changes.
 */
class QuerySnapshot private constructor(private val docs: List<QueryDocumentSnapshot>) :
    Iterable<QueryDocumentSnapshot> {

    val documents: List<DocumentSnapshot> get() = ArrayList(docs)

    val isEmpty: Boolean get() = docs.isEmpty()

    fun size(): Int = docs.size

    override fun iterator(): Iterator<QueryDocumentSnapshot> = docs.iterator()

    internal companion object {
        fun of(firestore: FirebaseFirestore, collectionPath: String, rows: List<Pair<String, Map<String, Any?>>>) =
            QuerySnapshot(rows.map { (id, fields) ->
                QueryDocumentSnapshot(DocumentReference(firestore, "$collectionPath/$id"), fields)
            })
    }
}
