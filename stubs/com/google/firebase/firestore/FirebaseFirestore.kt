// Stand-in for firebase-firestore (not served): one in-process document store per process, with the
// classes and members the app calls under their real names. Documents are kept by their full path
// (collection/id/subcollection/id...); values are stored as the SDK returns them (Long, Double, String,
// Boolean, Timestamp, Map, List). Reads and writes complete at once; snapshot listeners get the current
// state on registration and again after every write to their document or collection, on the main thread.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseException
import com.google.firebase.Timestamp
import java.util.Date

internal typealias Write = Pair<String, (Map<String, Any?>?) -> Map<String, Any?>?>

class FirebaseFirestore private constructor() {
    private val documents = HashMap<String, Map<String, Any?>>()
    private val listeners = LinkedHashMap<ListenerRegistration, Pair<(String) -> Boolean, () -> Unit>>()

    fun collection(collectionPath: String): CollectionReference = CollectionReference(this, collectionPath)

    fun runBatch(batchFunction: WriteBatch.Function): Task<Void> = commit(WriteBatch().also(batchFunction::apply).writes)

    /** Empties the store and drops its listeners (for tests, between cases). */
    fun clearPersistence(): Task<Void> = synchronized(documents) {
        // This stub wipes every stored document at any time, unlike Firestore, which clears only
        // the local cache and fails with FAILED_PRECONDITION while the instance is running.
        documents.clear()
        listeners.clear()
        Tasks.forResult(null)
    }

    internal fun read(path: String): Map<String, Any?>? = synchronized(documents) { documents[path] }

    internal fun children(collectionPath: String): List<DocumentSnapshot> = synchronized(documents) {
        documents.filterKeys { it.substringBeforeLast('/') == collectionPath }
            .map { (path, data) -> DocumentSnapshot(path.substringAfterLast('/'), data) }
    }

    internal fun commit(writes: List<Write>): Task<Void> = synchronized(documents) {
        writes.forEach { (path, change) -> change(documents[path])?.let { documents[path] = it } ?: documents.remove(path) }
        listeners.values.filter { (matches) -> writes.any { matches(it.first) } }.forEach { it.second() }
        Tasks.forResult(null)
    }

    internal fun <T> listen(matches: (String) -> Boolean, snapshot: () -> T, listener: EventListener<T>): ListenerRegistration {
        val registration = object : ListenerRegistration {
            override fun remove() { synchronized(documents) { listeners.remove(this) } }
        }
        val fire: () -> Unit = {
            val value = snapshot()
            Handler(Looper.getMainLooper()).post {
                if (synchronized(documents) { registration in listeners }) listener.onEvent(value, null)
            }
        }
        synchronized(documents) { listeners[registration] = matches to fire; fire() }
        return registration
    }

    companion object {
        private val instance = FirebaseFirestore()
        @JvmStatic fun getInstance(): FirebaseFirestore = instance
    }
}

open class Query internal constructor(
    internal val firestore: FirebaseFirestore,
    internal val path: String,
    private val order: List<Pair<String, Direction>> = emptyList(),
    private val max: Long = Long.MAX_VALUE,
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun orderBy(field: String, direction: Direction): Query = Query(firestore, path, order + (field to direction), max)

    fun limit(limit: Long): Query = Query(firestore, path, order, limit)

    fun get(): Task<QuerySnapshot> = Tasks.forResult(snapshot())

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration =
        firestore.listen({ it.substringBeforeLast('/') == path }, ::snapshot, listener)

    /** Documents without an ordered field are left out; ties fall back to the document id. */
    private fun snapshot(): QuerySnapshot {
        // Ties stay in ascending id order whatever the directions are, whereas Firestore breaks
        // ties by document name in the direction of the last orderBy.
        var found = firestore.children(path).filter { doc -> order.all { doc.get(it.first) != null } }.sortedBy { it.id }
        for ((field, direction) in order.asReversed()) {
            found = if (direction == Direction.ASCENDING) found.sortedBy { sortKey(it.get(field)) }
            else found.sortedByDescending { sortKey(it.get(field)) }
        }
        return QuerySnapshot(found.take(max.coerceAtMost(Int.MAX_VALUE.toLong()).toInt()))
    }

    /**
     * Mixed value types in one ordered field, or map values, make the sort throw here, whereas
     * Firestore orders across types (numbers before timestamps before strings).
     */
    @Suppress("UNCHECKED_CAST")
    private fun sortKey(value: Any?): Comparable<Any> = (if (value is Number) value.toDouble() else value) as Comparable<Any>
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) : Query(firestore, path) {
    fun document(documentPath: String): DocumentReference = DocumentReference(firestore, "$path/$documentPath")

    /** A new document with an automatic 20-character id. */
    fun document(): DocumentReference = document((1..20).map { AUTO_ID_CHARS.random() }.joinToString(""))

    fun add(data: Any): Task<DocumentReference> = document().let { ref -> ref.set(data); Tasks.forResult(ref) }

    private companion object {
        const val AUTO_ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    }
}

class DocumentReference internal constructor(private val firestore: FirebaseFirestore, private val path: String) {
    fun collection(collectionPath: String): CollectionReference = CollectionReference(firestore, "$path/$collectionPath")

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(snapshot())

    fun set(data: Any): Task<Void> = firestore.commit(listOf(write(data, merge = false)))

    fun set(data: Any, options: SetOptions): Task<Void> = firestore.commit(listOf(write(data, merge = true)))

    fun delete(): Task<Void> = firestore.commit(listOf(path to { null }))

    fun addSnapshotListener(metadataChanges: MetadataChanges, listener: EventListener<DocumentSnapshot>): ListenerRegistration =
        firestore.listen({ it == path }, ::snapshot, listener)

    private fun snapshot() = DocumentSnapshot(path.substringAfterLast('/'), firestore.read(path))

    @Suppress("UNCHECKED_CAST")
    internal fun write(data: Any, merge: Boolean): Write {
        // A data object that is not a map fails this cast, whereas Firestore maps a POJO's
        // properties to fields.
        val fields = stored(data) as Map<String, Any?>
        return path to { old -> if (merge && old != null) merged(old, fields) else fields }
    }

    /** A merge keeps the fields it does not name, in nested maps too. */
    @Suppress("UNCHECKED_CAST")
    private fun merged(old: Map<String, Any?>, new: Map<String, Any?>): Map<String, Any?> = old + new.mapValues { (key, value) ->
        val previous = old[key]
        if (value is Map<*, *> && previous is Map<*, *>) merged(previous as Map<String, Any?>, value as Map<String, Any?>) else value
    }

    private fun stored(value: Any?): Any? = when (value) {
        is Int, is Short, is Byte -> (value as Number).toLong()
        is Float -> value.toDouble()
        is Date -> Timestamp(value)
        is Map<*, *> -> value.entries.associate { (key, item) -> key as String to stored(item) }
        is Collection<*> -> value.map(::stored)
        is Array<*> -> value.map(::stored)
        else -> value
    }
}

class DocumentSnapshot internal constructor(val id: String, private val data: Map<String, Any?>?) {
    fun exists(): Boolean = data != null

    /**
     * The field name is only a top-level key here; Firestore also reads dotted paths such as a.b
     * into nested maps.
     */
    fun get(field: String): Any? = data?.get(field)

    @Suppress("UNCHECKED_CAST")
    fun <T> get(field: String, valueType: Class<T>): T? = get(field) as T?

    fun getString(field: String): String? = get(field) as String?

    fun getLong(field: String): Long? = (get(field) as Number?)?.toLong()

    fun getBoolean(field: String): Boolean? = get(field) as Boolean?

    fun getTimestamp(field: String): Timestamp? = get(field) as Timestamp?
}

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>)

class WriteBatch internal constructor() {
    fun interface Function { fun apply(batch: WriteBatch) }

    internal val writes = ArrayList<Write>()

    /**
     * Only set is offered; Firestore's WriteBatch also has update and delete.
     */
    fun set(documentRef: DocumentReference, data: Any): WriteBatch = apply { writes += documentRef.write(data, merge = false) }
}

class SetOptions private constructor() {
    companion object {
        private val MERGE = SetOptions()
        @JvmStatic fun merge(): SetOptions = MERGE
    }
}

/** Metadata-only changes never happen in the stand-in, so listeners always behave as with EXCLUDE. */
enum class MetadataChanges { EXCLUDE }

fun interface EventListener<T> { fun onEvent(value: T?, error: FirebaseFirestoreException?) }

fun interface ListenerRegistration { fun remove() }

/** Never raised by the stand-in: its reads and writes do not fail. */
class FirebaseFirestoreException private constructor(detailMessage: String) : FirebaseException(detailMessage)
