// Stand-in for com.google.firebase.firestore.DocumentSnapshot (Cloud Firestore SDK): an
// immutable view of one document at one moment. Field names may be dotted paths ("pricing.totalFare").
package com.google.firebase.firestore

import com.google.firebase.Timestamp

open class DocumentSnapshot internal constructor(
    val reference: DocumentReference,
    private val fields: Map<String, Any?>?
) {
    val id: String get() = reference.id

    /** A copy of all fields, or null when the document does not exist. */
    @Suppress("UNCHECKED_CAST")
    open val data: Map<String, Any>?
        get() = fields?.let { Values.copy(it) as Map<String, Any> }

    fun exists(): Boolean = fields != null

    fun contains(field: String): Boolean = find(field) !== Values.MISSING

    operator fun get(field: String): Any? = find(field).let { if (it === Values.MISSING) null else Values.copy(it) }

    fun getString(field: String): String? = typed(field, String::class.java)

    fun getBoolean(field: String): Boolean? = typed(field, Boolean::class.javaObjectType)

    /** Any stored number, integer or not. */
    fun getDouble(field: String): Double? = typed(field, Number::class.java)?.toDouble()

    /** Any stored number; a decimal is truncated. */
    fun getLong(field: String): Long? = typed(field, Number::class.java)?.toLong()

    fun getTimestamp(field: String): Timestamp? = typed(field, Timestamp::class.java)

    private fun find(field: String): Any? = fields?.let { Values.lookup(it, Paths.field(field)) } ?: Values.MISSING

    private fun <T> typed(field: String, type: Class<T>): T? {
        val value = find(field)
        if (value === Values.MISSING || value == null) return null
        if (!type.isInstance(value)) {
            throw RuntimeException("Field '$field' is not a ${type.name}")
        }
        return type.cast(value)
    }

    override fun toString(): String = "DocumentSnapshot{key=${reference.path}, exists=${exists()}}"
}

/** A snapshot of a document that a query returned: it always exists. */
class QueryDocumentSnapshot internal constructor(reference: DocumentReference, fields: Map<String, Any?>) :
    DocumentSnapshot(reference, fields) {
    override val data: Map<String, Any> get() = super.data!!
}
