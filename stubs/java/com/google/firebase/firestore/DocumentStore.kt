// Stand-in for the Cloud Firestore backend: one in-memory document store per process, with
// atomic commits, queries and snapshot listeners delivered on the main thread.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.firebase.Timestamp
import java.security.SecureRandom
import java.util.Date
import java.util.TreeMap

/** One document write of a commit; [applyTo] returns the new fields, or null for "no document". */
internal sealed class Write(val path: String) {
    abstract fun applyTo(current: Map<String, Any?>?): Map<String, Any?>?

    class Set(path: String, private val data: Map<String, Any?>, private val merge: Boolean) : Write(path) {
        override fun applyTo(current: Map<String, Any?>?): Map<String, Any?> {
            if (!merge || current == null) return Values.copyMap(data)
            val doc = Values.copyMap(current)
            Values.mergeInto(doc, data)
            return doc
        }
    }

    class Update(path: String, private val fields: List<Pair<List<String>, Any?>>) : Write(path) {
        override fun applyTo(current: Map<String, Any?>?): Map<String, Any?> {
            if (current == null) {
                throw FirebaseFirestoreException(
                    "NOT_FOUND: No document to update: $path", FirebaseFirestoreException.Code.NOT_FOUND)
            }
            val doc = Values.copyMap(current)
            for ((segments, value) in fields) {
                var node = doc
                for (segment in segments.dropLast(1)) {
                    @Suppress("UNCHECKED_CAST")
                    val child = node[segment] as? LinkedHashMap<String, Any?> ?: LinkedHashMap<String, Any?>()
                    node[segment] = child
                    node = child
                }
                node[segments.last()] = Values.copy(value)
            }
            return doc
        }
    }

    class Delete(path: String) : Write(path) {
        override fun applyTo(current: Map<String, Any?>?): Map<String, Any?>? = null
    }
}

/** What a query asks for: equality filters, orderings and a limit over one collection. */
internal class QuerySpec(
    val collectionPath: String,
    val filters: List<Pair<List<String>, Any?>> = emptyList(),
    val orders: List<Pair<List<String>, Query.Direction>> = emptyList(),
    val limit: Long? = null
) {
    fun plusFilter(field: String, value: Any?) =
        QuerySpec(collectionPath, filters + (Paths.field(field) to Values.normalize(value)), orders, limit)

    fun plusOrder(field: String, direction: Query.Direction) =
        QuerySpec(collectionPath, filters, orders + (Paths.field(field) to direction), limit)

    fun withLimit(limit: Long): QuerySpec {
        require(limit > 0) { "Invalid Query. Query limit ($limit) is invalid. Limit must be positive." }
        return QuerySpec(collectionPath, filters, orders, limit)
    }

    /** Runs over one collection's documents, given as id to fields sorted by id. */
    fun run(docs: Map<String, Map<String, Any?>>): List<Pair<String, Map<String, Any?>>> {
        val matching = docs.entries.filter { (_, doc) ->
            filters.all { (field, value) ->
                val found = Values.lookup(doc, field)
                found !== Values.MISSING && Values.compare(found, value) == 0
            } && orders.all { (field, _) -> Values.lookup(doc, field) !== Values.MISSING }
        }
        val lastDirection = orders.lastOrNull()?.second ?: Query.Direction.ASCENDING
        val sorted = matching.sortedWith { a, b ->
            for ((field, direction) in orders) {
                val c = Values.compare(Values.lookup(a.value, field), Values.lookup(b.value, field))
                if (c != 0) return@sortedWith if (direction == Query.Direction.ASCENDING) c else -c
            }
            val c = a.key.compareTo(b.key)
            if (lastDirection == Query.Direction.ASCENDING) c else -c
        }
        val limited = if (limit != null && sorted.size > limit) sorted.subList(0, limit.toInt()) else sorted
        return limited.map { it.key to it.value }
    }
}

internal class DocumentStore {
    private val lock = Any()
    /** collection path -> document id -> fields. Stored maps are never changed in place. */
    private val collections = HashMap<String, TreeMap<String, Map<String, Any?>>>()
    /** document path -> clock value of its last write (deletes included); absent means 0. */
    private val versions = HashMap<String, Long>()
    private var clock = 0L
    private val watches = ArrayList<Watch<*>>()
    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** The document's fields (null when it does not exist) and its version, read atomically. */
    fun read(path: String): Pair<Map<String, Any?>?, Long> = synchronized(lock) {
        readLocked(path) to (versions[path] ?: 0L)
    }

    fun query(spec: QuerySpec): List<Pair<String, Map<String, Any?>>> = synchronized(lock) {
        spec.run(collections[spec.collectionPath] ?: emptyMap())
    }

    /**
     * Applies [writes] all together or not at all. Each path in [expectedVersions] must still be
     * at the version read, else the commit fails with ABORTED. An update of a missing document
     * fails with NOT_FOUND.
     */
    fun commit(writes: List<Write>, expectedVersions: Map<String, Long> = emptyMap()) {
        synchronized(lock) {
            for ((path, version) in expectedVersions) {
                if ((versions[path] ?: 0L) != version) {
                    throw FirebaseFirestoreException(
                        "ABORTED: $path changed during the transaction", FirebaseFirestoreException.Code.ABORTED)
                }
            }
            val staged = LinkedHashMap<String, Map<String, Any?>?>()
            for (write in writes) {
                val current = if (staged.containsKey(write.path)) staged[write.path] else readLocked(write.path)
                staged[write.path] = write.applyTo(current)
            }
            for ((path, doc) in staged) {
                val parent = Paths.parent(path)
                val id = Paths.id(path)
                if (doc == null) {
                    collections[parent]?.remove(id)
                } else {
                    collections.getOrPut(parent) { TreeMap() }[id] = doc
                }
                versions[path] = ++clock
            }
            val touched = staged.keys.mapTo(HashSet()) { Paths.parent(it) }
            for (watch in watches) {
                if (watch.collectionPath in touched) watch.refresh(initial = false)
            }
        }
    }

    fun watchDocument(ref: DocumentReference, listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        addWatch(Paths.parent(ref.path), listener) {
            val doc = readLocked(ref.path)
            doc to DocumentSnapshot(ref, doc)
        }

    fun watchQuery(firestore: FirebaseFirestore, spec: QuerySpec, listener: EventListener<QuerySnapshot>): ListenerRegistration =
        addWatch(spec.collectionPath, listener) {
            val rows = spec.run(collections[spec.collectionPath] ?: emptyMap())
            rows to QuerySnapshot.of(firestore, spec.collectionPath, rows)
        }

    private fun <T> addWatch(collectionPath: String, listener: EventListener<T>, compute: () -> Pair<Any?, T>): ListenerRegistration {
        synchronized(lock) {
            val watch = Watch(collectionPath, compute, listener)
            watches.add(watch)
            watch.refresh(initial = true)
            return watch
        }
    }

    private fun readLocked(path: String): Map<String, Any?>? = collections[Paths.parent(path)]?.get(Paths.id(path))

    private inner class Watch<T>(
        val collectionPath: String,
        private val compute: () -> Pair<Any?, T>,
        private val listener: EventListener<T>
    ) : ListenerRegistration {
        @Volatile private var active = true
        private var lastKey: Any? = null

        /** Called with the lock held; posts a snapshot when what is watched changed (or at first). */
        fun refresh(initial: Boolean) {
            val (key, snapshot) = compute()
            if (!initial && key == lastKey) return
            lastKey = key
            // The error argument is always null here, whereas the SDK's listeners can also receive
            // a failure, such as a permission error.
            mainHandler.post { if (active) listener.onEvent(snapshot, null) }
        }

        override fun remove() {
            active = false
            synchronized(lock) { watches.remove(this) }
        }
    }
}

internal object Paths {
    private const val AUTO_ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private val random = SecureRandom()

    fun segments(path: String): List<String> {
        val parts = path.trim('/').split('/')
        require(path.isNotBlank() && parts.none { it.isEmpty() }) { "Invalid path ($path). Paths must not be empty or contain '//'." }
        return parts
    }

    /** [base] joined with the relative [path]; the result must have an odd (collection) or even (document) depth. */
    fun join(base: String?, path: String, document: Boolean): String {
        val all = (if (base == null) emptyList() else segments(base)) + segments(path)
        val isDocument = all.size % 2 == 0
        require(isDocument == document) {
            "Invalid ${if (document) "document" else "collection"} reference. " +
                "${all.joinToString("/")} has ${all.size} segments."
        }
        return all.joinToString("/")
    }

    fun parent(path: String): String = path.substringBeforeLast('/', "")
    fun id(path: String): String = path.substringAfterLast('/')

    fun field(field: String): List<String> {
        val parts = field.split('.')
        // Only empty segments are refused here; the SDK also refuses a dotted field path that
        // contains any of the characters ~ * / [ ].
        require(parts.none { it.isEmpty() }) { "Invalid field path ($field). Paths must not be empty, begin with '.', end with '.', or contain '..'" }
        return parts
    }

    fun autoId(): String = String(CharArray(20) { AUTO_ID_CHARS[random.nextInt(AUTO_ID_CHARS.length)] })
}

/** Conversion of caller values into stored values, deep copies, field lookup and Firestore's value order. */
internal object Values {
    val MISSING = Any()

    /** Stored form: integers as Long, decimals as Double, Date as Timestamp, maps and lists copied. */
    fun normalize(value: Any?): Any? = when (value) {
        // Short and Byte are widened and arrays become lists here, where the SDK's mapper refuses
        // them. Any other type is refused, including a plain object, which the SDK would map by
        // its properties.
        null, is String, is Boolean, is Long, is Double, is Timestamp, is DocumentReference -> value
        is Int -> value.toLong()
        is Short -> value.toLong()
        is Byte -> value.toLong()
        is Float -> value.toDouble()
        is Date -> Timestamp(value)
        is Enum<*> -> value.name
        is Map<*, *> -> normalizeMap(value)
        is Collection<*> -> value.mapTo(ArrayList()) { normalize(it) }
        is Array<*> -> value.mapTo(ArrayList()) { normalize(it) }
        else -> throw IllegalArgumentException(
            "Could not serialize object. Unsupported type ${value.javaClass.name}")
    }

    fun normalizeMap(map: Map<*, *>): LinkedHashMap<String, Any?> {
        val out = LinkedHashMap<String, Any?>()
        for ((key, value) in map) {
            require(key is String) { "Could not serialize object. Map keys must be strings, found $key" }
            out[key] = normalize(value)
        }
        return out
    }

    /** Document data given to set()/add(): a Map, as this app always passes. */
    fun documentData(data: Any): LinkedHashMap<String, Any?> {
        // The SDK's set() also accepts a plain object and maps its properties, but this stub
        // refuses anything that is not a Map.
        require(data is Map<*, *>) { "Invalid data. Data must be a Map<String, Object>, found ${data.javaClass.name}" }
        return normalizeMap(data)
    }

    /** Parses update(field, value, field, value, ...) into field paths with stored values. */
    fun updates(first: Pair<String, Any?>, more: Array<out Any?>): List<Pair<List<String>, Any?>> {
        require(more.size % 2 == 0) { "Invalid data. Missing value for the last field of update()" }
        val out = arrayListOf(Paths.field(first.first) to normalize(first.second))
        for (i in more.indices step 2) {
            val field = more[i]
            require(field is String) { "Invalid field name at argument ${i + 3}. Field names must be Strings." }
            out.add(Paths.field(field) to normalize(more[i + 1]))
        }
        return out
    }

    fun updates(data: Map<String, Any?>): List<Pair<List<String>, Any?>> =
        data.map { (field, value) -> Paths.field(field) to normalize(value) }

    fun copy(value: Any?): Any? = when (value) {
        is Map<*, *> -> LinkedHashMap<Any?, Any?>().also { out -> value.forEach { (k, v) -> out[k] = copy(v) } }
        is List<*> -> value.mapTo(ArrayList()) { copy(it) }
        else -> value
    }

    @Suppress("UNCHECKED_CAST")
    fun copyMap(map: Map<String, Any?>): LinkedHashMap<String, Any?> = copy(map) as LinkedHashMap<String, Any?>

    /** SetOptions.merge(): nested maps are merged field by field, anything else replaces. */
    fun mergeInto(target: MutableMap<String, Any?>, data: Map<String, Any?>) {
        for ((key, value) in data) {
            val existing = target[key]
            // An empty map merged into an existing map keeps all the old entries here, while the
            // SDK's merge sets that field to the empty map.
            if (value is Map<*, *> && existing is Map<*, *>) {
                @Suppress("UNCHECKED_CAST")
                val merged = copy(existing) as LinkedHashMap<String, Any?>
                @Suppress("UNCHECKED_CAST")
                mergeInto(merged, value as Map<String, Any?>)
                target[key] = merged
            } else {
                target[key] = copy(value)
            }
        }
    }

    /** The value at a dotted field path, or [MISSING]. */
    fun lookup(doc: Map<String, Any?>, field: List<String>): Any? {
        var node: Any? = doc
        for (segment in field) {
            if (node !is Map<*, *> || !node.containsKey(segment)) return MISSING
            node = node[segment]
        }
        return node
    }

    private fun typeOrder(value: Any?): Int = when (value) {
        null -> 0
        is Boolean -> 1
        is Number -> 2
        is Timestamp -> 3
        is String -> 4
        is DocumentReference -> 5
        is List<*> -> 6
        is Map<*, *> -> 7
        else -> 8
    }

    /** Firestore's order: null < booleans < numbers < timestamps < strings < references < arrays < maps. */
    fun compare(a: Any?, b: Any?): Int {
        val ta = typeOrder(a)
        val tb = typeOrder(b)
        if (ta != tb) return ta.compareTo(tb)
        // Mixed number kinds are compared as doubles, and Double.compareTo puts NaN above every
        // number, while Firestore orders NaN before all numbers.
        return when (a) {
            null -> 0
            is Boolean -> a.compareTo(b as Boolean)
            is Long -> if (b is Long) a.compareTo(b) else a.toDouble().compareTo((b as Number).toDouble())
            is Number -> a.toDouble().compareTo((b as Number).toDouble())
            is Timestamp -> a.compareTo(b as Timestamp)
            is String -> a.compareTo(b as String)
            is DocumentReference -> a.path.compareTo((b as DocumentReference).path)
            is List<*> -> {
                val lb = b as List<*>
                for (i in 0 until minOf(a.size, lb.size)) {
                    val c = compare(a[i], lb[i])
                    if (c != 0) return c
                }
                a.size.compareTo(lb.size)
            }
            is Map<*, *> -> {
                val ea = a.entries.sortedBy { it.key.toString() }
                val eb = (b as Map<*, *>).entries.sortedBy { it.key.toString() }
                for (i in 0 until minOf(ea.size, eb.size)) {
                    val ck = ea[i].key.toString().compareTo(eb[i].key.toString())
                    if (ck != 0) return ck
                    val cv = compare(ea[i].value, eb[i].value)
                    if (cv != 0) return cv
                }
                ea.size.compareTo(eb.size)
            }
            else -> 0
        }
    }
}
