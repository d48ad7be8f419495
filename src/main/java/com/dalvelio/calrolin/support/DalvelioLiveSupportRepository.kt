/*
 * Connects the app's live support chat to Firestore, WhatsApp, the phone dialer and an HTTP
 * support service. sendMessage writes each chat message as one batch: it replaces the thread
 * document, which is keyed by the customer's uid, and adds a message to that thread's messages
 * subcollection. The two observe functions wrap Firestore snapshot listeners in flows that emit
 * the whole list again on every change. After a customer's message is committed, the same details
 * are posted to the support service's notify endpoint. Attachments are uploaded to that service
 * first and their returned URL is passed into sendMessage, while Telegram replies are fetched over
 * HTTP and returned without being written to Firestore.
 */
package com.dalvelio.calrolin.support

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import com.syromex.calrolin.ui.state.PumpUiState
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.dalvelio.calrolin.auth.DalvelioAuthHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.tasks.await
import org.json.JSONObject
import app.pump.formatNumber
import com.dalvelio.calrolin.support.DalvelioSupportVoiceNoteHelperKt.formatVoiceDuration
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.Date
import java.util.Locale

object DalvelioLiveSupportRepository {
    /**
     * Thread documents use the customer's uid as their id, so each customer has at most one
     * thread, and its messages live under it.
     */
    private const val THREADS_COLLECTION = "support_threads"
    private const val MESSAGES_SUBCOLLECTION = "messages"

    /**
     * The digit-only forms are what openPhoneCall and openWhatsAppSupport expect, since the dialer
     * URI adds its own plus sign and wa.me takes bare digits; the display forms keep the plus for
     * showing to users.
     */
    const val SUPPORT_PHONE_DIGITS = "967700000002"
    const val SUPPORT_PHONE_DISPLAY = "+967700000002"
    const val SALES_PHONE_DIGITS = "967700000001"
    const val SALES_PHONE_DISPLAY = "+967700000001"

    // Sales phone that can be changed at runtime (overrides the constant)
    @Volatile
    var dynamicSalesPhoneDigits: String = SALES_PHONE_DIGITS

    /** Returns the sales phone digits to use — dynamic value if valid, otherwise the constant. */
    fun activeSalesPhoneDigits(): String {
        // Every non-digit character is dropped before the length check, so "12-34 567" becomes
        // "1234567" (7 digits) and is accepted, while "12345" has only 5 digits and falls back to
        // the constant.
        val d = dynamicSalesPhoneDigits.filter { it.isDigit() }
        return if (d.length >= 7) d else SALES_PHONE_DIGITS
    }

    /** Human-readable display of the active sales phone. */
    fun activeSalesPhoneDisplay(): String = "+${activeSalesPhoneDigits()}"

    /**
     * Returns an empty string when there is no result or no candidate, and openWhatsAppSupport
     * treats a blank brief as "no simulation". The first candidate is taken as the best one.
     */
    fun buildSimulationBrief(state: PumpUiState): String {
        val result = state.simulationResult ?: return ""
        val best = result.candidates.firstOrNull() ?: return ""
        return buildString {
            append("المضخة: ${best.model} (${best.pump.manufacturer}) · ${formatNumber(best.kw)} kW")
            // Locale.US keeps a dot as the decimal separator whatever the device locale is, so a
            // flow of 12.345 prints as "12.3".
            append(" | التدفق: ${"%.1f".format(Locale.US, result.flowLpm)} L/min")
            append(" | الرفع TDH: ${"%.1f".format(Locale.US, result.headM)} m")
            // The motor section appears only when a recommendation exists; inside it, the
            // brand/model and inverter parts are optional but the panel count is always written.
            state.motorAndInverterRecommendation?.let { motor ->
                append(" | المحرك (+1): ${formatNumber(motor.recommendedMotorKw)} kW")
                motor.selectedMotor?.let { m ->
                    append(" (${m.brand} ${m.model})")
                }
                motor.recommendedBedfordInverter?.let { inv ->
                    append(" | بيدفورد: ${inv.model}")
                }
                append(" | الألواح: ${motor.estimatedPanels720W}×720W (${"%.1f".format(Locale.US, motor.recommendedSolarArrayKwp)} kWp)")
            }
        }.take(1800)
    }

    /**
     * Emits every thread, newest updatedAt first, each time the collection changes; the query has
     * no filter by user.
     */
    fun observeAllThreadsForEngineer(): Flow<List<SupportThreadSummary>> = callbackFlow {
        val registration: ListenerRegistration = FirebaseFirestore.getInstance()
            .collection(THREADS_COLLECTION)
            .orderBy("updatedAt", Query.Direction.DESCENDING)
            .addSnapshotListener { snapshot, error ->
                if (error != null || snapshot == null) {
                    // On a listener error the collector receives an empty list instead of keeping
                    // the previous rows.
                    trySend(emptyList())
                    return@addSnapshotListener
                }
                // Missing fields map to defaults. customerUid falls back to the document id, which
                // sendMessage sets to that uid; a blank name becomes a generic customer label; and
                // missing counters or timestamps become 0.
                val rows = snapshot.documents.map { doc ->
                    SupportThreadSummary(
                        threadId = doc.id,
                        customerUid = doc.getString("customerUid") ?: doc.id,
                        customerName = doc.getString("customerName").orEmpty().ifBlank { "عميل" },
                        customerEmail = doc.getString("customerEmail").orEmpty(),
                        customerPhone = doc.getString("customerPhone").orEmpty(),
                        lastMessage = doc.getString("lastMessage").orEmpty(),
                        lastSenderRole = doc.getString("lastSenderRole").orEmpty(),
                        simulationSummary = doc.getString("simulationSummary").orEmpty(),
                        unreadByEngineer = (doc.getLong("unreadByEngineer") ?: 0L).toInt(),
                        unreadByCustomer = (doc.getLong("unreadByCustomer") ?: 0L).toInt(),
                        updatedAtMs = doc.getTimestamp("updatedAt")?.toDate()?.time ?: 0L
                    )
                }
                trySend(rows)
            }
        // awaitClose keeps the flow open until the collector cancels and then removes the
        // Firestore listener; callbackFlow requires this suspension, or it throws once the block
        // completes.
        awaitClose { registration.remove() }
    }

    /**
     * Messages arrive oldest first. Unlike the thread flow, errors are ignored here, so the
     * collector keeps the last list it received.
     */
    fun observeMessages(threadId: String): Flow<List<SupportChatMessage>> = callbackFlow {
        val registration: ListenerRegistration = FirebaseFirestore.getInstance()
            .collection(THREADS_COLLECTION)
            .document(threadId)
            .collection(MESSAGES_SUBCOLLECTION)
            .orderBy("createdAt", Query.Direction.ASCENDING)
            .addSnapshotListener { snapshot, error ->
                if (error != null || snapshot == null) return@addSnapshotListener
                val rows = snapshot.documents.map { doc ->
                    SupportChatMessage(
                        id = doc.id,
                        senderUid = doc.getString("senderUid").orEmpty(),
                        senderName = doc.getString("senderName").orEmpty(),
                        senderRole = doc.getString("senderRole").orEmpty(),
                        text = doc.getString("text").orEmpty(),
                        simulationSummary = doc.getString("simulationSummary").orEmpty(),
                        source = doc.getString("source").orEmpty().ifBlank { "app" },
                        createdAtMs = doc.getTimestamp("createdAt")?.toDate()?.time ?: 0L,
                        attachmentUrl = doc.getString("attachmentUrl").orEmpty(),
                        attachmentName = doc.getString("attachmentName").orEmpty(),
                        attachmentMime = doc.getString("attachmentMime").orEmpty(),
                        audioBase64 = doc.getString("audioBase64").orEmpty(),
                        audioDurationSec = (doc.getLong("audioDurationSec") ?: 0L).toInt(),
                        audioMime = doc.getString("audioMime").orEmpty()
                    )
                }
                trySend(rows)
            }
        awaitClose { registration.remove() }
    }

    fun openPhoneCall(context: Context, phoneDigits: String) {
        // ACTION_DIAL only prefills the dialer, so no call permission is needed; the caller passes
        // digits without a plus because one is prepended here. NEW_TASK lets a non-Activity
        // context start it.
        val intent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:+$phoneDigits")).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        // When no app can handle the intent, the exception is swallowed and nothing happens.
        runCatching { context.startActivity(intent) }
    }

    fun openWhatsAppSupport(
        context: Context,
        phoneDigits: String,
        simulationBrief: String,
        customerName: String = ""
    ) {
        // The greeting always comes first; the name line is added only when a name is given, and
        // either the brief or a generic request for technical advice on a submersible pump and
        // inverter follows. trim removes the trailing newline.
        val text = buildString {
            append("السلام عليكم شركة النموذج للحلول،\n")
            if (customerName.isNotBlank()) {
                append("الاسم: $customerName\n")
            }
            if (simulationBrief.isNotBlank()) {
                append("تفاصيل المحاكاة من التطبيق:\n")
                append(simulationBrief)
                append("\n")
            } else {
                append("أحتاج استشارة فنية بخصوص منظومة مضخة غاطسة / إنفرتر بيدفورد.\n")
            }
        }.trim()
        // The text is URL-encoded as UTF-8 so the Arabic text and newlines survive inside the
        // query string.
        val url = "https://wa.me/$phoneDigits?text=${URLEncoder.encode(text, "UTF-8")}"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        runCatching { context.startActivity(intent) }
    }

    suspend fun sendMessage(
        user: FirebaseUser,
        customerUid: String,
        text: String,
        simulationSummary: String = "",
        customerPhone: String = "",
        customerName: String = "",
        customerId: String = "",
        attachmentUrl: String = "",
        attachmentName: String = "",
        attachmentMime: String = "",
        audioBase64: String = "",
        audioDurationSec: Int = 0,
        audioMime: String = ""
    ): Result<Unit> = runCatching {
        // Text is trimmed and capped at 4000 chars; a message needs at least one of text, an
        // attachment URL or audio, or the Result fails.
        val trimmed = text.trim().take(4000)
        if (trimmed.isEmpty() && attachmentUrl.isBlank() && audioBase64.isBlank()) {
            throw IllegalArgumentException("الرسالة فارغة")
        }
        val firestore = FirebaseFirestore.getInstance()
        // Engineers reply by passing the customer's uid, so both sides write to the same thread.
        val threadRef = firestore.collection(THREADS_COLLECTION).document(customerUid)
        val isEngineer = DalvelioAuthHelper.isSupportEngineer(user)
        val role = if (isEngineer) "engineer" else "customer"
        val senderName = when {
            !isEngineer && customerName.isNotBlank() -> customerName
            else -> user.displayName?.takeIf { it.isNotBlank() }
                ?: if (isEngineer) "مهندس الدعم الفني — النموذج للحلول" else (user.email?.substringBefore("@") ?: "عميل")
        }.take(120)

        val now = Timestamp(Date())
        // If this read fails the send fails and nothing is written, so the thread's createdAt,
        // unread counters and customer details are never reset. A new thread reads with no fields.
        val existing = threadRef.get().await()
        val createdAt = existing?.getTimestamp("createdAt") ?: now
        // A customer's send refreshes the stored name, while an engineer's reply keeps it. With ID
        // "C12", "Sam" becomes "Sam [C12]", and a name that already contains "C12" is left as it
        // is, so repeated sends do not stack tags.
        var baseName = if (role == "customer") senderName else (existing?.getString("customerName").orEmpty().ifBlank { "عميل" })
        // Tag the customer's name with the customer ID unless it already contains it
        val tagged = if (role == "customer" && customerId.isNotBlank() && !baseName.contains(customerId))
            "$baseName [$customerId]".take(120) else baseName.take(120)
        baseName = tagged
        // Only the customer's own account email is stored; engineer replies carry the stored one
        // forward.
        val baseEmail = when {
            role == "customer" -> user.email.orEmpty()
            else -> existing?.getString("customerEmail").orEmpty()
        }.take(180)
        // An engineer's reply keeps the stored customer phone, like the name and email above.
        val phone = (if (role == "customer") customerPhone else "").ifBlank { existing?.getString("customerPhone").orEmpty() }
        // The customer's ID is appended once. Phone "777" with ID "C12" gives "777 | ID:C12", and a
        // blank phone gives "— | ID:C12". The 40-char cap can cut the ID off a long phone.
        val basePhone = if (role == "customer" && customerId.isNotBlank() && !phone.contains(customerId)) {
            "${phone.ifBlank { "—" }} | ID:$customerId".take(40)
        } else {
            phone.take(40)
        }
        // A non-blank summary replaces the stored one, and a blank one keeps the previous summary.
        val baseSummary = simulationSummary.ifBlank { existing?.getString("simulationSummary").orEmpty() }.take(2000)

        // The thread preview prefers text, then a voice-note label with its formatted duration,
        // then an attachment label using the file name or a generic word for file.
        val lastMessage = when {
            trimmed.isNotBlank() -> trimmed
            audioBase64.isNotBlank() -> "🎙️ مقطع صوتي (${formatVoiceDuration(audioDurationSec)})"
            else -> "📎 مرفق: ${attachmentName.ifBlank { "ملف" }}"
        }.take(1000)
        // The sender's message adds one to the other side's counter and zeroes its own. Stored 2/0
        // (engineer/customer) with a customer send gives 3/0; an engineer reply then gives 0/1.
        // Counts come from the snapshot read above.
        val unreadEngineer = if (role == "customer") {
            (existing?.getLong("unreadByEngineer") ?: 0L).toInt() + 1
        } else {
            0
        }
        val unreadCustomer = if (role == "engineer") {
            (existing?.getLong("unreadByCustomer") ?: 0L).toInt() + 1
        } else {
            0
        }

        // batch.set without merge replaces the whole document, so any thread field not listed in
        // this map is dropped on every send.
        val threadPayload = hashMapOf(
            "customerUid" to customerUid,
            "customerName" to baseName,
            "customerEmail" to baseEmail,
            "customerPhone" to basePhone,
            "lastMessage" to lastMessage,
            "lastSenderRole" to role,
            "simulationSummary" to baseSummary,
            "unreadByEngineer" to unreadEngineer,
            "unreadByCustomer" to unreadCustomer,
            "createdAt" to createdAt,
            "updatedAt" to now
        )

        // Attachment and audio fields are written only when present, and observeMessages reads the
        // missing ones as empty or 0. Audio is capped at 690,000 chars, its duration is clamped to
        // 0–600 s, and its MIME type defaults to audio/mp4. Unlike the thread, this stores the
        // summary exactly as passed, even when blank.
        val messagePayload = buildMap<String, Any> {
            put("senderUid", user.uid)
            put("senderName", senderName)
            put("senderRole", role)
            put("text", trimmed)
            put("simulationSummary", simulationSummary.take(2000))
            put("source", "app")
            put("createdAt", now)
            if (attachmentUrl.isNotBlank()) {
                put("attachmentUrl", attachmentUrl.take(600))
                put("attachmentName", attachmentName.take(180))
                put("attachmentMime", attachmentMime.take(100))
            }
            if (audioBase64.isNotBlank()) {
                put("audioBase64", audioBase64.take(690_000))
                put("audioDurationSec", audioDurationSec.coerceIn(0, 600))
                put("audioMime", audioMime.ifBlank { "audio/mp4" }.take(60))
            }
        }

        // The thread update and the new message, which gets a generated id, commit together or not
        // at all; await throws on failure, and runCatching turns that into a failed Result.
        firestore.runBatch { batch ->
            batch.set(threadRef, threadPayload)
            batch.set(threadRef.collection(MESSAGES_SUBCOLLECTION).document(), messagePayload)
        }.await()

        // The notification goes out only for customer messages and only after the commit has
        // succeeded; its attempts catch their own exceptions and log them, so a failed
        // notification still leaves the Result successful.
        if (role == "customer") {
            notifyTelegramViaWorker(
                threadId = customerUid,
                customerName = baseName,
                customerEmail = baseEmail,
                customerPhone = basePhone,
                text = trimmed,
                simulationSummary = baseSummary,
                attachmentUrl = attachmentUrl,
                attachmentName = attachmentName,
                attachmentMime = attachmentMime,
                audioBase64 = audioBase64,
                audioDurationSec = audioDurationSec,
                audioMime = audioMime
            )
        }
    }

    /**
     * Dispatchers.IO hosts the blocking HttpURLConnection calls, and NonCancellable lets both
     * attempts, including the delay, finish even if the caller's scope is cancelled right after
     * sending.
     */
    private suspend fun notifyTelegramViaWorker(
        threadId: String,
        customerName: String,
        customerEmail: String,
        customerPhone: String,
        text: String,
        simulationSummary: String,
        attachmentUrl: String = "",
        attachmentName: String = "",
        attachmentMime: String = "",
        audioBase64: String = "",
        audioDurationSec: Int = 0,
        audioMime: String = ""
    ) = withContext(Dispatchers.IO + NonCancellable) {
        val base = System.getProperty("calrolin.host.support", "https://support-api.example").trim().trimEnd('/')
        val payload = JSONObject()
            .put("threadId", threadId)
            .put("customerName", customerName)
            .put("customerEmail", customerEmail)
            .put("customerPhone", customerPhone)
            .put("text", text)
            .put("simulationSummary", simulationSummary)
            .put("attachmentUrl", attachmentUrl)
            .put("attachmentName", attachmentName)
            .put("attachmentMime", attachmentMime)
            .put("audioBase64", audioBase64)
            .put("audioDurationSec", audioDurationSec)
            .put("audioMime", audioMime)
            .toString()

        // There are at most two attempts; only a 2xx status counts as success. An exception or
        // non-2xx response is logged, a 1.2 s pause separates the first and second attempts, and
        // after the second failure the function returns without error.
        repeat(2) { attempt ->
            val ok = runCatching {
                val connection = (URL("$base/api/support/notify").openConnection() as HttpURLConnection).apply {
                    requestMethod = "POST"
                    doOutput = true
                    connectTimeout = 12_000
                    readTimeout = 20_000
                    setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    setRequestProperty("User-Agent", "CalroLinAndroid/1.0.16")
                }
                try {
                    OutputStreamWriter(connection.outputStream, Charsets.UTF_8).use { it.write(payload) }
                    val code = connection.responseCode
                    val responseText = runCatching {
                        // Non-2xx responses are read from errorStream, which may be null, giving
                        // an empty string; the body is used only in the log line, cut to 180
                        // chars.
                        val stream = if (code in 200..299) connection.inputStream else connection.errorStream
                        stream?.bufferedReader(Charsets.UTF_8)?.readText() ?: ""
                    }.getOrDefault("")
                    Log.d("LiveSupport", "Telegram notify attempt=${attempt + 1} HTTP=$code body=${responseText.take(180)}")
                    code in 200..299
                } finally {
                    // disconnect runs even when the write or the read throws, so the connection is
                    // released on every path.
                    connection.disconnect()
                }
            }.onFailure {
                Log.w("LiveSupport", "Telegram notify attempt=${attempt + 1} failed: ${it.message}")
            }.getOrDefault(false)
            if (ok) return@withContext
            if (attempt == 0) delay(1200L)
        }
    }

    /**
     * Posts the base64 file as JSON and returns the hosted URL with the file name and MIME type,
     * taking the server's values and falling back to the ones sent. Any failure becomes a failed
     * Result; unlike notify, this call can be cancelled.
     */
    suspend fun uploadSupportAttachment(
        threadId: String,
        fileName: String,
        mimeType: String,
        base64Data: String
    ): Result<Triple<String, String, String>> = withContext(Dispatchers.IO) {
        runCatching {
            val base = System.getProperty("calrolin.host.support", "https://support-api.example").trim().trimEnd('/')
            val connection = (URL("$base/api/support/upload").openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                doOutput = true
                connectTimeout = 10_000
                readTimeout = 25_000
                setRequestProperty("Content-Type", "application/json; charset=utf-8")
            }
            val payload = JSONObject()
                .put("threadId", threadId)
                .put("fileName", fileName)
                .put("mimeType", mimeType)
                .put("base64Data", base64Data)
                .toString()
            val body = try {
                OutputStreamWriter(connection.outputStream, Charsets.UTF_8).use { it.write(payload) }
                val code = connection.responseCode
                // error() throws an IllegalStateException, which skips reading the body; the
                // finally block still disconnects.
                if (code !in 200..299) {
                    error("Upload HTTP ${connection.responseCode}")
                }
                connection.inputStream.bufferedReader(Charsets.UTF_8).readText()
            } finally {
                connection.disconnect()
            }
            val json = JSONObject(body)
            val url = json.optString("url").trim()
            // optString returns "" for a missing key, so a response without a url fails here just
            // like one with a non-http value.
            if (!url.startsWith("http")) throw IllegalArgumentException("فشل رفع الملف")
            Triple(
                url,
                json.optString("fileName", fileName),
                json.optString("mimeType", mimeType)
            )
        }
    }

    /**
     * Fetches engineer replies sent through Telegram, trying the public replies file
     * first and then the support API; returns an empty list when nothing is available.
     */
    suspend fun fetchTelegramReplies(threadId: String): List<SupportChatMessage> = withContext(Dispatchers.IO) {
        runCatching {
            val encoded = URLEncoder.encode(threadId, "UTF-8")
            val base = System.getProperty("calrolin.host.support", "https://support-api.example").trim().trimEnd('/')
            // The host comes from "calrolin.host.replies" and is not trimmed the way the support
            // base is. t is the current time divided by 4000, so it changes every 4 s: 10,000 ms
            // gives 2 and 12,000 ms gives 3. Polls within one window share a URL, and later ones
            // get a new one that bypasses caches.
            val publicUrl = "${System.getProperty("calrolin.host.replies", "https://replies.example")}/support-replies/$encoded.json?t=${System.currentTimeMillis() / 4000}"
            val workerUrl = "$base/api/support/replies?threadId=$encoded"
            // The public URL is tried first, and the support API is contacted only when it yields
            // nothing; a non-2xx status, an exception or a blank body all count as nothing.
            val text = listOf(publicUrl, workerUrl).firstNotNullOfOrNull { url ->
                runCatching {
                    val connection = (URL(url).openConnection() as HttpURLConnection).apply {
                        requestMethod = "GET"
                        connectTimeout = 5_000
                        readTimeout = 7_000
                        setRequestProperty("Cache-Control", "no-cache")
                    }
                    try {
                        if (connection.responseCode in 200..299) {
                            connection.inputStream.bufferedReader(Charsets.UTF_8).readText()
                        } else {
                            null
                        }
                    } finally {
                        connection.disconnect()
                    }
                }.getOrNull()?.takeIf { it.isNotBlank() }
            }
            // Malformed JSON throws inside the outer runCatching and ends as an empty list, as
            // does a missing "replies" array.
            if (text.isNullOrBlank()) return@runCatching emptyList()
            val root = JSONObject(text)
            val arr = root.optJSONArray("replies") ?: return@runCatching emptyList()
            val result = mutableListOf<SupportChatMessage>()
            for (i in 0 until arr.length()) {
                // Entries that are not objects, or that have neither text nor audio, are skipped.
                // A missing id uses the array index, so the third entry becomes "tg_2"; the MIME
                // type defaults to audio/ogg and a missing time to 0.
                val obj = arr.optJSONObject(i) ?: continue
                val msgText = obj.optString("text").trim()
                val audioB64 = obj.optString("audioBase64").trim()
                val audioDur = obj.optInt("audioDurationSec", 0)
                val audioMime = obj.optString("audioMime", "audio/ogg")
                if (msgText.isEmpty() && audioB64.isEmpty()) continue
                result.add(
                    SupportChatMessage(
                        id = "tg_" + obj.optString("id", "$i"),
                        senderUid = "telegram_engineer",
                        senderName = obj.optString("senderName", "مهندس الدعم الفني (تيليجرام)"),
                        senderRole = "engineer",
                        text = msgText,
                        simulationSummary = "",
                        source = "telegram",
                        createdAtMs = obj.optLong("createdAtMs", 0L),
                        audioBase64 = audioB64,
                        audioDurationSec = audioDur,
                        audioMime = audioMime
                    )
                )
            }
            result
        }.getOrDefault(emptyList())
    }
}
