/*
 * Coordinates support calls through Firestore. Each support thread has one "active" session
 * document that holds the call's mode, engine, status and offer/answer SDPs, with a subcollection
 * beneath it for ICE candidates from both sides. The caller starts a session, which clears old
 * candidates and replaces the document. Each side then writes its SDP and candidates and follows
 * the other's through the two observe flows, and endCallSession sets the status to "ended" so
 * observers receive null. Call audio is stored separately as base64 in a top-level recordings
 * collection, which an admin listing reads back newest first.
 */
package com.dalvelio.calrolin.support

import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.MetadataChanges
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.SetOptions
import com.dalvelio.calrolin.admin.DalvelioDynamicCatalogSync
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await
import java.util.Date

/**
 * WebRTC Signaling + تسجيلات جودة المكالمات.
 */
object DalvelioSupportCallRepository {
    private const val THREADS_COLLECTION = "support_threads"
    private const val CALL_SESSIONS_SUB = "call_sessions"
    private const val ACTIVE_CALL_DOC = "active"
    private const val ICE_SUB = "ice_candidates"
    private const val RECORDINGS_COLLECTION = "call_recordings"

    /**
     * The getter calls getInstance on every access instead of keeping a stored field.
     */
    private val db: FirebaseFirestore
        get() = FirebaseFirestore.getInstance()

    /**
     * Every session read and write goes through support_threads/{threadId}/call_sessions/active,
     * so a thread holds at most one session and a new call overwrites the previous one.
     */
    private fun activeCallRef(threadId: String) =
        db.collection(THREADS_COLLECTION)
            .document(threadId)
            .collection(CALL_SESSIONS_SUB)
            .document(ACTIVE_CALL_DOC)

    /**
     * Emits null whenever there is no usable call: a listener error, a missing document, status
     * "ended", or an updatedAt older than 15 minutes. MetadataChanges.EXCLUDE keeps snapshots that
     * differ only in metadata from being delivered.
     */
    fun observeActiveCall(threadId: String): Flow<SupportCallSession?> = callbackFlow {
        val reg = activeCallRef(threadId).addSnapshotListener(MetadataChanges.EXCLUDE) { snap, e ->
            if (e != null || snap == null) {
                trySend(null)
                return@addSnapshotListener
            }
            if (!snap.exists()) {
                trySend(null)
                return@addSnapshotListener
            }
            val status = snap.getString("status").orEmpty()
            val updatedAt = snap.getTimestamp("updatedAt")?.toDate()?.time ?: 0L
            // A missing updatedAt reads as 0 and is never counted as stale. For example, a last
            // update 16 minutes ago gives 960000 ms, which exceeds the 900000 ms limit, so the
            // session is dropped.
            val stale = updatedAt > 0 && System.currentTimeMillis() - updatedAt > 15 * 60 * 1000L
            if (status == "ended" || stale) {
                trySend(null)
                return@addSnapshotListener
            }
            // Blank mode, engine and callerRole fall back to "audio", "webrtc" and "customer".
            trySend(
                SupportCallSession(
                    callId = snap.getString("callId").orEmpty(),
                    mode = snap.getString("mode").orEmpty().ifBlank { "audio" },
                    engine = snap.getString("engine").orEmpty().ifBlank { "webrtc" },
                    status = status,
                    callerUid = snap.getString("callerUid").orEmpty(),
                    callerName = snap.getString("callerName").orEmpty(),
                    callerRole = snap.getString("callerRole").orEmpty().ifBlank { "customer" },
                    offerSdp = snap.getString("offerSdp").orEmpty(),
                    answerSdp = snap.getString("answerSdp").orEmpty(),
                    updatedAtMs = updatedAt,
                )
            )
        }
        // Removing the registration when the collector cancels stops the Firestore listener.
        awaitClose { reg.remove() }
    }

    /**
     * Each snapshot carries the whole ordered candidate list, so seen remembers document ids
     * already handled and emits each candidate at most once per collection. Listener errors are
     * ignored and the flow stays open. Emits (candidate, sdpMid, sdpMLineIndex).
     */
    fun observeRemoteIceCandidates(threadId: String, myUid: String): Flow<Triple<String, String, Int>> = callbackFlow {
        val seen = mutableSetOf<String>()
        val reg = activeCallRef(threadId)
            .collection(ICE_SUB)
            .orderBy("createdAt", Query.Direction.ASCENDING)
            .addSnapshotListener { snap, e ->
                if (e != null || snap == null) return@addSnapshotListener
                snap.documents.forEach { doc ->
                    if (!seen.add(doc.id)) return@forEach
                    val sender = doc.getString("senderUid").orEmpty()
                    // Only the peer's candidates pass; those written by myUid or with no sender
                    // are dropped.
                    if (sender.isBlank() || sender == myUid) return@forEach
                    val candidate = doc.getString("candidate").orEmpty()
                    val sdpMid = doc.getString("sdpMid").orEmpty()
                    // A missing index becomes 0.
                    val sdpMLineIndex = doc.getLong("sdpMLineIndex")?.toInt() ?: 0
                    if (candidate.isNotBlank()) {
                        trySend(Triple(candidate, sdpMid, sdpMLineIndex))
                    }
                }
            }
        awaitClose { reg.remove() }
    }

    /**
     * Chooses "agora" only when the synced Agora app id has at least 16 characters. An empty id
     * gives "webrtc".
     */
    fun resolvePreferredEngine(): String =
        if (DalvelioDynamicCatalogSync.latestAgoraAppId.length >= 16) "agora" else "webrtc"

    /**
     * Steps run in order, and any Firestore error ends the call and comes back as a failed Result.
     */
    suspend fun startCallSession(
        threadId: String,
        user: FirebaseUser,
        callerName: String,
        callerRole: String,
        mode: String,
    ): Result<SupportCallSession> = runCatching {
        val engine = resolvePreferredEngine()
        val callId = "call_${System.currentTimeMillis()}"
        val now = Timestamp(Date())
        // The candidates of earlier calls on this thread are removed, so the new call does not
        // replay them.
        val ice = activeCallRef(threadId).collection(ICE_SUB)
        // Deletes run one at a time. If one fails, runCatching returns a failure before the
        // session document is written.
        ice.get().await().documents.forEach { ice.document(it.id).delete().await() }
        // set without merge replaces every field of the previous session document, clearing its
        // old SDPs and status.
        db.collection(THREADS_COLLECTION)
            .document(threadId)
            .collection(CALL_SESSIONS_SUB)
            .document(ACTIVE_CALL_DOC)
            .set(
                mapOf(
                    "callId" to callId,
                    "mode" to if (mode == "video") "video" else "audio",
                    "engine" to engine,
                    "status" to "ringing",
                    "callerUid" to user.uid,
                    "callerName" to callerName.trim().take(120),
                    "callerRole" to if (callerRole == "engineer") "engineer" else "customer",
                    "offerSdp" to "",
                    "answerSdp" to "",
                    "createdAt" to now,
                    "updatedAt" to now,
                )
            )
            .await()
        // Mirrors the normalized values just written. offerSdp and answerSdp take the
        // constructor's defaults.
        SupportCallSession(
            callId = callId,
            mode = if (mode == "video") "video" else "audio",
            engine = engine,
            status = "ringing",
            callerUid = user.uid,
            callerName = callerName.trim().take(120),
            callerRole = if (callerRole == "engineer") "engineer" else "customer",
            updatedAtMs = now.toDate().time,
        )
    }

    /**
     * Merge writes only these fields, leaving status and the other fields as they are. The SDP is
     * cut to 19,500 characters.
     */
    suspend fun updateOfferSdp(threadId: String, offerSdp: String): Result<Unit> = runCatching {
        activeCallRef(threadId).set(
            mapOf(
                "offerSdp" to offerSdp.take(19_500),
                "updatedAt" to Timestamp(Date()),
            ),
            SetOptions.merge(),
        ).await()
    }

    /**
     * The answer and the switch to "active" land in one write, so observers see both together.
     */
    suspend fun updateAnswerSdp(threadId: String, answerSdp: String): Result<Unit> = runCatching {
        activeCallRef(threadId).set(
            mapOf(
                "answerSdp" to answerSdp.take(19_500),
                "status" to "active",
                "updatedAt" to Timestamp(Date()),
            ),
            SetOptions.merge(),
        ).await()
    }

    /**
     * Changes status only, leaving both SDPs untouched.
     */
    suspend fun markCallActive(threadId: String): Result<Unit> = runCatching {
        activeCallRef(threadId).set(
            mapOf(
                "status" to "active",
                "updatedAt" to Timestamp(Date()),
            ),
            SetOptions.merge(),
        ).await()
    }

    suspend fun addIceCandidate(
        threadId: String,
        senderUid: String,
        candidate: String,
        sdpMid: String,
        sdpMLineIndex: Int,
    ): Result<Unit> = runCatching {
        // add creates a document with a generated id. Values are clamped: the candidate to 1950
        // characters, sdpMid to 90, and the index into 0..20, so 25 becomes 20.
        activeCallRef(threadId)
            .collection(ICE_SUB)
            .add(
                mapOf(
                    "senderUid" to senderUid,
                    "candidate" to candidate.take(1950),
                    "sdpMid" to sdpMid.take(90),
                    "sdpMLineIndex" to sdpMLineIndex.coerceIn(0, 20),
                    "createdAt" to Timestamp(Date()),
                )
            )
            .await()
        // Returns Unit so the result is Result<Unit> and not the new DocumentReference.
        Unit
    }

    /**
     * Merge keeps the rest of the document, and observeActiveCall turns "ended" into null.
     * Candidates stay until the next startCallSession clears them.
     */
    suspend fun endCallSession(threadId: String): Result<Unit> = runCatching {
        activeCallRef(threadId).set(
            mapOf(
                "status" to "ended",
                "updatedAt" to Timestamp(Date()),
            ),
            SetOptions.merge(),
        ).await()
    }

    suspend fun uploadQualityRecording(
        threadId: String,
        user: FirebaseUser,
        customerName: String,
        customerPhone: String,
        recordedByRole: String,
        mode: String,
        engine: String,
        durationSec: Int,
        audioBase64: String,
        audioMime: String = "audio/webm",
    ): Result<Unit> = runCatching {
        val trimmedAudio = audioBase64.trim()
        // A failed require throws IllegalArgumentException, which runCatching returns as a
        // failure. The limit of 695,000 characters applies after trimming.
        require(trimmedAudio.isNotEmpty() && trimmedAudio.length <= 695_000) {
            "تسجيل المكالمة فارغ أو يتجاوز الحد المسموح"
        }
        // Values are normalized before storing: role becomes engineer or customer, engine becomes
        // agora or webrtc, and a blank name gets a default label. Duration is clamped to 1..1800,
        // so 0 becomes 1 and 3600 becomes 1800.
        db.collection(RECORDINGS_COLLECTION)
            .add(
                mapOf(
                    "threadId" to threadId.take(128),
                    "customerName" to customerName.trim().ifBlank { "عميل" }.take(120),
                    "customerPhone" to customerPhone.trim().take(60),
                    "recordedByUid" to user.uid,
                    "recordedByRole" to if (recordedByRole == "engineer") "engineer" else "customer",
                    "mode" to if (mode == "video") "video" else "audio",
                    "engine" to if (engine == "agora") "agora" else "webrtc",
                    "durationSec" to durationSec.coerceIn(1, 1800),
                    "audioBase64" to trimmedAudio,
                    "audioMime" to audioMime.take(60),
                    "createdAt" to Timestamp(Date()),
                )
            )
            .await()
        Unit
    }

    /**
     * Returns at most the 40 newest recordings by createdAt. Any error gives an empty list, the
     * same as when no recordings exist.
     */
    suspend fun fetchCallRecordingsForAdmin(): List<SupportCallRecording> =
        runCatching {
            val snap = db.collection(RECORDINGS_COLLECTION)
                .orderBy("createdAt", Query.Direction.DESCENDING)
                .limit(40)
                .get()
                .await()
            snap.documents.map { d ->
                SupportCallRecording(
                    id = d.id,
                    threadId = d.getString("threadId").orEmpty(),
                    customerName = d.getString("customerName").orEmpty().ifBlank { "عميل" },
                    customerPhone = d.getString("customerPhone").orEmpty(),
                    recordedByRole = d.getString("recordedByRole").orEmpty(),
                    mode = d.getString("mode").orEmpty().ifBlank { "audio" },
                    engine = d.getString("engine").orEmpty().ifBlank { "webrtc" },
                    durationSec = d.getLong("durationSec")?.toInt() ?: 0,
                    audioBase64 = d.getString("audioBase64").orEmpty(),
                    audioMime = d.getString("audioMime").orEmpty().ifBlank { "audio/webm" },
                    createdAtMs = d.getTimestamp("createdAt")?.toDate()?.time ?: 0L,
                )
            }
        }.getOrElse { emptyList() }
}
