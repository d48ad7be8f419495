/*
 * Answers one chat prompt for a solar pumping assistant by picking a model backend and streaming
 * its reply back to the caller. sendMessageStreaming first builds a policy and a context snapshot
 * once, then routes by provider mode and key availability: a Groq-only path, a Firebase path when
 * no key exists, or REST streaming with the key, with Groq as the fallback in AUTO mode. The
 * snapshot comes from buildPromptContext, which joins the simulator state, knowledge-base
 * excerpts, catalog matches and a hybrid digest. Both HTTP calls go through Call.await, which
 * turns an OkHttp callback into a cancellable suspension and reads the response on OkHttp's
 * thread.
 */
package com.dalvelio.calrolin.ai

import android.content.Context
import android.util.Base64
import app.pump.formatNumber
import com.dalvelio.calrolin.admin.DalvelioDynamicCatalogSync
import com.google.firebase.Firebase
import com.google.firebase.ai.ai
import com.google.firebase.ai.type.Content
import com.google.firebase.ai.type.QuotaExceededException
import com.google.firebase.ai.type.content
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.ui.state.PumpUiState
import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONObject

/**
 * The assistant's text transports: Gemini REST streaming with the user's or the shared key, Firebase AI
 * Logic when no key is at hand, and the Groq edge backup; [sendMessageStreaming] builds the policy and
 * picks among them by the provider mode.
 */
object DalvelioAiService {
    /**
     * Used by the Firebase path and passed as the model for both keyed REST paths.
     */
    const val GEMINI_MODEL = "gemini-3.5-flash"
    /**
     * Handed to streamTextResult whenever the Groq path runs.
     */
    const val GROQ_MODEL = "llama-3.3-70b-versatile"
    /**
     * Passed to the plain and grounded keyed paths as their connection and per-chunk wait.
     */
    private const val SWITCH_TIMEOUT_MS = 30_000L
    /**
     * Shared client; streamGeminiDirect derives a copy with shorter timeouts, and
     * callGroqEdgeBackup uses it as is.
     */
    private val http = OkHttpClient()

    /**
     * Used only when the remote prompt is blank; it ends by telling the model to append
     * [OPEN_SUPPORT] when the user asks for human support.
     */
    private const val DEFAULT_SYSTEM_POLICY =
        "أنت «نيمبس»، المساعد الهندسي الذكي لتطبيق محاكاة الضخ بالطاقة الشمسية: تساعد في اختيار المضخات الغاطسة " +
            "والمحركات (+1 درجة) وإنفرترات بيدفورد والألواح والعاكسات الهجينة والبطاريات. اعتمد على أرقام المحاكي " +
            "والكتالوج والمراجع المرفقة في السياق، ولا تخترع موديلات أو أرقاماً. إذا طلب المستخدم موظف الدعم أو احتاج " +
            "دعماً فنياً بشرياً فاختم ردك بالرمز [OPEN_SUPPORT]."

    /**
     * Matched as substrings of the lowercased prompt, so stems like "batter" also catch "battery"
     * and "batteries".
     */
    private val hybridWords = listOf("هايبرد", "هجين", "بطاري", "ليلي", "ليلاً", "hybrid", "batter", "night")

    /** The admin's remote prompt when one is set, else the built-in policy. */
    private fun basePolicy() = DalvelioDynamicCatalogSync.latestRemoteAiPrompt.ifBlank { DEFAULT_SYSTEM_POLICY }

    /** Sends one prompt and streams the reply into [onPartialText]; AUTO falls back to Groq when Gemini fails or its quota is spent. */
    suspend fun sendMessageStreaming(
        context: Context,
        userPrompt: String,
        attachments: List<DalvelioMediaAttachment>,
        history: List<DalvelioChatMessage>,
        state: PumpUiState,
        repository: PumpDatabaseRepository,
        providerMode: DalvelioAiProviderMode,
        webSearch: Boolean,
        thinkingLevel: DalvelioThinkingLevel,
        language: DalvelioAssistantLanguage,
        onPartialText: (String) -> Unit,
    ): DalvelioGeminiStreamResult {
        // Blank parts are dropped, so an empty directive or style hint adds no stray blank lines
        // between sections.
        val policy = listOf(basePolicy(), language.directive, DalvelioUserStyleMemory.buildPromptStyleHint(context))
            .filter { it.isNotBlank() }.joinToString("\n\n")
        // Built once and shared by every path, so a fallback to Groq sees the same context as the
        // Gemini attempt.
        val snapshot = buildPromptContext(userPrompt, attachments, history, state, repository)
        // The Groq path carries text only, so each attachment is reduced to a line naming it; two
        // files give two "[مرفق: …]" lines.
        val groqPrompt = userPrompt + attachments.joinToString("") { "\n[مرفق: ${it.displayName}]" }
        // Deferred so Groq runs only when chosen. Its returned text goes to onPartialText in one
        // call, so the UI gets the whole reply at once instead of growing chunks.
        val groq = suspend { DalvelioGeminiStreamResult(streamTextResult(GROQ_MODEL, policy, groqPrompt, history, snapshot).also(onPartialText)) }
        // Returns before any key lookup, so GROQ_ONLY never touches the Gemini key stores.
        if (providerMode == DalvelioAiProviderMode.GROQ_ONLY) return groq()
        // The user's own key wins; a blank remote key becomes null, which sends the request down
        // the keyless Firebase branch.
        val key = DalvelioUserApiKeyStore.getUserApiKey(context) ?: DalvelioDynamicCatalogSync.latestRemotePublicGeminiKey.ifBlank { null }
        val gemini = try {
            when {
                key == null -> streamFirebaseResult(userPrompt, attachments, history, snapshot, onPartialText)
                webSearch -> streamGroundedResult(key, GEMINI_MODEL, policy, userPrompt, attachments, history, snapshot, thinkingLevel, SWITCH_TIMEOUT_MS, onPartialText)
                else -> streamPlainResult(key, GEMINI_MODEL, policy, userPrompt, attachments, history, snapshot, thinkingLevel, SWITCH_TIMEOUT_MS, onPartialText)
            }
        } catch (e: CancellationException) {
            // Rethrown first so a cancelled request is never mistaken for a Gemini failure and
            // sent on to Groq.
            throw e
        } catch (e: Exception) {
            // In every mode except AUTO a Gemini error reaches the caller unchanged.
            if (providerMode != DalvelioAiProviderMode.AUTO) throw e
            return groq()
        }
        // Gemini's result stands if its quota held, or if the mode is not AUTO; only AUTO with a
        // spent quota goes on to Groq.
        if (!gemini.quotaExhausted || providerMode != DalvelioAiProviderMode.AUTO) return gemini
        return try {
            // The flag is kept on Groq's answer so the caller still learns the Gemini quota ran
            // out.
            groq().copy(quotaExhausted = true)
        } catch (e: Exception) {
            // CancellationException is an Exception, so it must be singled out and rethrown here.
            // Any other Groq failure returns the quota-flagged Gemini result instead.
            if (e is CancellationException) throw e
            gemini
        }
    }

    /** What the model is told besides the prompt: the simulator's state, the knowledge base and the catalog digests it calls for. */
    internal fun buildPromptContext(
        userPrompt: String,
        attachments: List<DalvelioMediaAttachment>,
        history: List<DalvelioChatMessage>,
        state: PumpUiState,
        repository: PumpDatabaseRepository,
    ): String {
        // A photo may show the inverter's sticker, which answers the firmware question itself.
        val knowledge = BedfordKnowledgeBase.retrieveRelevantContext(userPrompt, history, attachments.any { it.isImage }, 2)
        // Catalog matches are fetched only when the knowledge base returned something, so an
        // unrelated prompt adds no catalog section.
        val catalog = if (knowledge.isEmpty()) "" else
            BedfordKnowledgeBase.retrieveCatalogMatches(userPrompt, repository.bedfordInverters, repository.submersibleMotors)
        // The hybrid digest is added when any keyword appears. A night-retrofit summary follows
        // only if a motor recommendation already exists.
        val hybrid = if (hybridWords.none { userPrompt.lowercase().contains(it) }) "" else
            DalvelioHybridInverterCatalog.buildCatalogDigestForAi() +
                state.motorAndInverterRecommendation?.let { "\n" + DalvelioStorageAndHybridCalculator.formatNightRetrofitSummaryForAi(it) }.orEmpty()
        // Sections keep the order snapshot, knowledge, catalog, hybrid, separated by blank lines.
        // The snapshot is never blank because it opens with a fixed label.
        return listOf(buildContextSnapshot(state), knowledge, catalog, hybrid).filter { it.isNotBlank() }.joinToString("\n\n")
    }

    /** The simulator's inputs and, once calculated, its result and recommendation. */
    fun buildContextSnapshot(state: PumpUiState): String = buildString {
        // The raw input texts are sent as typed, whether or not a simulation has run.
        append("[لقطة المحاكي الحالية]: التدفق ${state.flowText} (${state.unit.label}) | العمق ${state.depthText} m | طول الأنبوب ${state.pipeLengthText} m | الغرض: ${state.purpose}")
        // Head and best pump are appended only after a simulation result exists.
        state.simulationResult?.let { result ->
            append(" | الرفع الكلي ${formatNumber(result.headM)} m")
            // The first candidate is labelled the best pump, so the order of the candidate list
            // decides which one the model sees.
            result.candidates.firstOrNull()?.let { append(" | أفضل مضخة ${it.model} (${formatNumber(it.kw)} kW)") }
        }
        // Motor and inverter lines appear only once a recommendation exists; the inverter line
        // also needs a Bedford model picked.
        state.motorAndInverterRecommendation?.let { rec ->
            append(" | المحرك المرشح ${formatNumber(rec.recommendedMotorKw)} kW")
            rec.recommendedBedfordInverter?.let { append(" | إنفرتر بيدفورد ${it.model}") }
        }
    }

    /** Firebase AI Logic with the project's own key; its one input turn carries the prompt and attachments. */
    suspend fun streamViaFirebaseAiLogic(
        userPrompt: String,
        attachments: List<DalvelioMediaAttachment>,
        history: List<DalvelioChatMessage>,
        contextSnapshot: String,
        onPartialText: (String) -> Unit,
    ): DalvelioGeminiStreamResult {
        // Only the last 10 messages go in, as a labelled transcript inside the system instruction
        // rather than as separate turns.
        val transcript = history.takeLast(10).joinToString("\n") { (if (it.isUser) "المستخدم: " else "المساعد: ") + it.text }
        // Built from basePolicy() alone, without the language directive and style hint that
        // sendMessageStreaming adds to its policy.
        val instruction = listOf(basePolicy(), contextSnapshot, transcript).filter { it.isNotBlank() }.joinToString("\n\n")
        val model = Firebase.ai().generativeModel(GEMINI_MODEL, systemInstruction = content { text(instruction) })
        // Declared outside the try so the catch can return whatever text the buffer holds when the
        // quota error is thrown.
        val accumulated = StringBuilder()
        return try {
            collectFirebaseStream(model, content { buildUserPromptContent(attachments, userPrompt, this) }, accumulated, onPartialText)
            DalvelioGeminiStreamResult(accumulated.toString())
        } catch (e: QuotaExceededException) {
            DalvelioGeminiStreamResult(accumulated.toString(), quotaExhausted = true)
        }
    }

    /** The user's turn: its text, then each attachment as inline data. */
    fun buildUserPromptContent(attachments: List<DalvelioMediaAttachment>, text: String, builder: Content.Builder) {
        // The text part goes first, ahead of every attachment.
        builder.text(text)
        // Attachments with no data are skipped. Malformed base64 makes Base64.decode throw
        // IllegalArgumentException, which aborts the request.
        attachments.filter { it.base64Data.isNotBlank() }
            .forEach { builder.inlineData(Base64.decode(it.base64Data, Base64.DEFAULT), it.mimeType) }
    }

    /**
     * Gemini REST streaming (server-sent events) with [apiKey]. Grounded requests add Google Search and
     * return the pages it cited; HTTP 429 comes back as quotaExhausted. [switchTimeoutMs] bounds the wait
     * for the connection and for each chunk.
     */
    suspend fun streamGeminiDirect(
        apiKey: String,
        model: String,
        effectiveSystemPolicy: String,
        userPrompt: String,
        attachments: List<DalvelioMediaAttachment>,
        history: List<DalvelioChatMessage>,
        contextSnapshot: String,
        thinkingLevel: DalvelioThinkingLevel,
        grounded: Boolean,
        switchTimeoutMs: Int,
        onPartialText: (String) -> Unit,
    ): DalvelioGeminiStreamResult {
        val contents = JSONArray()
        // Every non-blank history message becomes its own turn, with no cap. Any non-user message
        // is sent with the "model" role.
        history.filter { it.text.isNotBlank() }.forEach { contents.put(turn(if (it.isUser) "user" else "model", JSONArray().put(JSONObject().put("text", it.text)))) }
        val parts = JSONArray().put(JSONObject().put("text", userPrompt))
        // Attachment data is sent still base64-encoded, as the JSON inlineData field expects, with
        // no decoding.
        attachments.filter { it.base64Data.isNotBlank() }
            .forEach { parts.put(JSONObject().put("inlineData", JSONObject().put("mimeType", it.mimeType).put("data", it.base64Data))) }
        // The new user turn is appended last. The system text is the policy and the snapshot,
        // separated by a blank line.
        val body = JSONObject().put("contents", contents.put(turn("user", parts)))
            .put("systemInstruction", turn(null, JSONArray().put(JSONObject().put("text", "$effectiveSystemPolicy\n\n$contextSnapshot"))))
            .put("generationConfig", JSONObject().put("thinkingConfig", JSONObject().put("thinkingLevel", thinkingLevel.apiValue)))
        // Adding the search tool is what lets grounding metadata, and so cited sources, appear in
        // the chunks.
        if (grounded) body.put("tools", JSONArray().put(JSONObject().put("google_search", JSONObject())))
        // The host can be overridden by a system property; trailing slashes are trimmed so the
        // path never gets a double slash.
        val host = System.getProperty("calrolin.host.gemini", "https://generativelanguage.googleapis.com").trimEnd('/')
        // alt=sse makes the reply a stream of "data:" lines, each holding one JSON chunk.
        val request = Request.Builder().url("$host/v1beta/models/$model:streamGenerateContent?alt=sse")
            .header("x-goog-api-key", apiKey).post(body.toString().toRequestBody("application/json".toMediaType())).build()
        // The read timeout applies to each wait for more bytes, so a stream that keeps delivering
        // chunks can run longer than switchTimeoutMs overall.
        val client = http.newBuilder().connectTimeout(switchTimeoutMs.toLong(), TimeUnit.MILLISECONDS)
            .readTimeout(switchTimeoutMs.toLong(), TimeUnit.MILLISECONDS).build()
        return client.newCall(request).await { call, response ->
            if (response.code == 429) return@await DalvelioGeminiStreamResult("", quotaExhausted = true)
            if (!response.isSuccessful) throw IOException("Gemini HTTP ${response.code}")
            val text = StringBuilder()
            // Keyed by URL so a page cited in several chunks is listed once. Its place comes from
            // its first sighting, while a later chunk's title replaces the earlier one.
            val sources = linkedMapOf<String, DalvelioWebSource>()
            val source = response.body!!.source()
            // Stops reading once the call is cancelled, which Call.await does when the coroutine
            // is cancelled.
            while (!call.isCanceled()) {
                // A null line means the stream has ended.
                val line = source.readUtf8Line() ?: break
                // Blank separators and any other non-data lines of the SSE stream are skipped.
                if (!line.startsWith("data:")) continue
                // A chunk without candidates is skipped. A data line that is not valid JSON makes
                // JSONObject throw, which fails the whole call.
                val candidate = JSONObject(line.removePrefix("data:").trim()).optJSONArray("candidates")?.optJSONObject(0) ?: continue
                val chunkParts = candidate.optJSONObject("content")?.optJSONArray("parts") ?: JSONArray()
                // Parts without a text field add nothing, because optString returns an empty
                // string.
                val chunk = (0 until chunkParts.length()).joinToString("") { chunkParts.getJSONObject(it).optString("text") }
                val chunks = candidate.optJSONObject("groundingMetadata")?.optJSONArray("groundingChunks") ?: JSONArray()
                for (i in 0 until chunks.length()) {
                    val web = chunks.optJSONObject(i)?.optJSONObject("web") ?: continue
                    // A grounding chunk with no URI is skipped, since the URI is the map key.
                    val url = web.optString("uri").ifBlank { continue }
                    // A missing title falls back to the URL itself.
                    sources[url] = DalvelioWebSource(web.optString("title").ifBlank { url }, url)
                }
                // The callback gets the whole text so far, not the new piece: chunks "Hel" then
                // "lo" give "Hel" then "Hello".
                if (chunk.isNotEmpty()) onPartialText(text.append(chunk).toString())
            }
            DalvelioGeminiStreamResult(text.toString(), sources.values.toList())
        }
    }

    /**
     * The backup model behind the Groq edge host (calrolin.host.groq), which holds the Groq key itself.
     * The tree names no request shape for it: this sends Groq's own OpenAI-compatible chat completion
     * (system, history and user messages) and reads the first choice's text. No attachments, no thinking.
     */
    suspend fun callGroqEdgeBackup(
        model: String,
        systemPolicy: String,
        userPrompt: String,
        history: List<DalvelioChatMessage>,
        contextSnapshot: String,
    ): String {
        // The policy and snapshot share one system message, separated by a blank line, as in the
        // Gemini request.
        val messages = JSONArray().put(JSONObject().put("role", "system").put("content", "$systemPolicy\n\n$contextSnapshot"))
        // Blank messages are skipped, and every non-user message is sent with the "assistant"
        // role.
        history.filter { it.text.isNotBlank() }.forEach { messages.put(JSONObject().put("role", if (it.isUser) "user" else "assistant").put("content", it.text)) }
        messages.put(JSONObject().put("role", "user").put("content", userPrompt))
        // The host is read from a system property each call, with trailing slashes trimmed.
        val host = System.getProperty("calrolin.host.groq", "https://groq-edge.example").trimEnd('/')
        val body = JSONObject().put("model", model).put("messages", messages).toString()
        val request = Request.Builder().url("$host/openai/v1/chat/completions")
            .post(body.toRequestBody("application/json".toMediaType())).build()
        // Uses the shared client's default timeouts, not SWITCH_TIMEOUT_MS.
        return http.newCall(request).await { _, response ->
            if (!response.isSuccessful) throw IOException("Groq HTTP ${response.code}")
            // getJSONArray and the other get calls throw if any step is missing; await's
            // runCatching turns that into a failed call.
            JSONObject(response.body!!.string()).getJSONArray("choices").getJSONObject(0).getJSONObject("message").getString("content")
        }
    }

    /**
     * putOpt skips a null role, so turn(null, …) yields a role-less object, the shape used for
     * systemInstruction.
     */
    private fun turn(role: String?, parts: JSONArray) = JSONObject().putOpt("role", role).put("parts", parts)

    /** Runs the call off the main thread and reads its response there; cancelling the caller cancels the call. */
    private suspend fun <T> Call.await(read: (Call, Response) -> T): T = suspendCancellableCoroutine { continuation ->
        continuation.invokeOnCancellation { cancel() }
        // enqueue runs the request on OkHttp's dispatcher threads, so both callbacks resume from
        // there.
        enqueue(object : Callback {
            // Network failures, and cancellations made by invokeOnCancellation, reach the caller
            // as this IOException.
            override fun onFailure(call: Call, e: IOException) = continuation.resumeWithException(e)

            override fun onResponse(call: Call, response: Response) {
                // use closes the response after read, even if read throws; runCatching then
                // resumes with that exception as the failure.
                continuation.resumeWith(runCatching { response.use { read(call, it) } })
            }
        })
    }
}
