// Stand-in for the Gemini model behind generativelanguage.googleapis.com, served by LocalServices:
// REST generateContent / streamGenerateContent (SSE) and the Live BidiGenerateContent WebSocket.
// No language model can be had, so it echoes the last user text; where the request declares tools
// and that text names one of them (optionally followed by JSON arguments) it calls that function.
// A request grounded with google_search cites the web pages its question names (the only pages it
// knows). The backup model (Groq's OpenAI-style chat completion) echoes the same way.
package stubs.server

import java.util.Base64
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.sin
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import okio.ByteString
import org.json.JSONArray
import org.json.JSONObject
import org.json.JSONTokener

/**
 * Each REST answer is built only from the request it receives, and a Live socket remembers only
 * its declared tools and a count of audio bytes, whereas the real Gemini API writes its replies
 * with a model.
 */
internal object ModelStandIn {
    const val LIVE_PATH = "/ws/google.ai.generativelanguage.v1beta.GenerativeService.BidiGenerateContent"
    private val callIds = AtomicInteger()

    /** 200 ms of a 440 Hz tone, 16-bit little-endian PCM at 24 kHz, as the Live model speaks. */
    private val spokenAudio: String = ByteArray(9600).also { pcm ->
        for (i in 0 until 4800) {
            val sample = (sin(2 * Math.PI * 440 * i / 24000) * 8000).toInt()
            pcm[2 * i] = sample.toByte()
            pcm[2 * i + 1] = (sample shr 8).toByte()
        }
    }.let(Base64.getEncoder()::encodeToString)

    fun generate(request: RecordedRequest, key: String?, exhaustedKey: String?): MockResponse {
        if (key != null && key == exhaustedKey) {
            return LocalServices.json(
                """{"error":{"code":429,"message":"Resource has been exhausted (e.g. check quota).","status":"RESOURCE_EXHAUSTED"}}""",
            ).setResponseCode(429)
        }
        val body = JSONObject(request.body.readUtf8()).also(LocalServices.modelRequests::add)
        val parts = lastUserParts(body.optJSONArray("contents"))
        val text = parts.mapNotNull { it.optString("text").ifEmpty { null } }.joinToString("\n")
        val call = functionCall(text, body.opt("tools"))
        // Any method under /v1beta/models/ other than streamGenerateContent, countTokens included,
        // gets a generateContent-shaped answer here, and streaming always comes as SSE. The real
        // API answers countTokens with a token count, and it streams a JSON array unless alt=sse
        // is given.
        val streaming = request.path.orEmpty().contains(":streamGenerateContent")
        val answers = when {
            call != null -> listOf(JSONObject().put("functionCall", call))
            body.optJSONObject("generationConfig")?.optString("responseMimeType") == "application/json" ->
                listOf(JSONObject().put("text", attachedDocument(parts) ?: text))
            streaming ->
                "Echo: $text".let { echo -> echo.chunked(maxOf(1, (echo.length + 2) / 3)) }.map { JSONObject().put("text", it) }
            else -> listOf(JSONObject().put("text", "Echo: $text"))
        }
        val chunks = answers.mapIndexed { i, part ->
            val candidate = JSONObject().put("content", JSONObject().put("role", "model").put("parts", JSONArray().put(part)))
            if (i == answers.lastIndex) candidate.put("finishReason", "STOP").putOpt("groundingMetadata", grounding(text, body.opt("tools")))
            JSONObject().put("candidates", JSONArray().put(candidate))
        }
        if (!streaming) return LocalServices.json(chunks.single().toString())
        val events = chunks.map { "data: $it\r\n\r\n" }
        return MockResponse().setHeader("Content-Type", "text/event-stream").setBody(events.joinToString(""))
            .apply { if (LocalServices.streamDelayMs > 0) throttleBody(events.first().length.toLong(), LocalServices.streamDelayMs, TimeUnit.MILLISECONDS) }
    }

    /** Google Search grounding: each http(s) address in the question, as a cited page. */
    private fun grounding(text: String, tools: Any?): JSONObject? {
        if (tools?.toString()?.contains("google_search") != true) return null
        val pages = Regex("""https?://[^\s)]+""").findAll(text).map { it.value }.distinct().toList()
        // Each page is cited by its literal address, and only groundingChunks is set; the real
        // grounding metadata also carries webSearchQueries and groundingSupports.
        val chunks = JSONArray(pages.map { JSONObject().put("web", JSONObject().put("uri", it).put("title", it.substringAfter("://").substringBefore('/'))) })
        return JSONObject().put("groundingChunks", chunks)
    }

    /** The backup model: an OpenAI-style chat completion answering the last user message. */
    fun chatCompletion(request: RecordedRequest): MockResponse {
        val body = JSONObject(request.body.readUtf8()).also(LocalServices.modelRequests::add)
        val messages = body.optJSONArray("messages") ?: JSONArray()
        val last = (messages.length() - 1 downTo 0).map(messages::getJSONObject).firstOrNull { it.optString("role") == "user" }
        val message = JSONObject().put("role", "assistant").put("content", "Echo: ${last?.optString("content").orEmpty()}")
        // No id, usage or finish_reason is sent here, though the real chat completion response
        // includes them.
        return LocalServices.json(JSONObject().put("choices", JSONArray().put(JSONObject().put("index", 0).put("message", message))).toString())
    }

    private fun lastUserParts(contents: JSONArray?): List<JSONObject> {
        for (i in (contents?.length() ?: 0) - 1 downTo 0) {
            val content = contents!!.optJSONObject(i) ?: continue
            if (content.optString("role", "user") != "user") continue
            val parts = content.optJSONArray("parts") ?: return emptyList()
            return (0 until parts.length()).mapNotNull(parts::optJSONObject)
        }
        return emptyList()
    }

    /** A text or JSON document attached as inline data, read back as text. */
    private fun attachedDocument(parts: List<JSONObject>): String? = parts.firstNotNullOfOrNull { part ->
        part.optJSONObject("inlineData")
            ?.takeIf { it.optString("mimeType").let { mime -> mime.startsWith("text/") || mime.endsWith("json") } }
            ?.let { String(Base64.getMimeDecoder().decode(it.optString("data")), Charsets.UTF_8) }
    }

    /** {name, args} when the text names a declared function; args are the JSON object after the name. */
    private fun functionCall(text: String, tools: Any?): JSONObject? {
        val entries = when (tools) {
            is JSONArray -> (0 until tools.length()).mapNotNull(tools::optJSONObject)
            is JSONObject -> listOf(tools)
            else -> emptyList()
        }
        val names = entries.flatMap { entry ->
            val declarations = entry.optJSONArray("functionDeclarations") ?: JSONArray()
            (0 until declarations.length()).mapNotNull { declarations.optJSONObject(it)?.optString("name") }
        }
        val name = names.filter { it.isNotEmpty() && text.contains(it) }.maxByOrNull { it.length } ?: return null
        val rest = text.substringAfter(name).trimStart()
        val args = if (rest.startsWith("{")) runCatching { JSONTokener(rest).nextValue() as JSONObject }.getOrNull() else null
        return JSONObject().put("name", name).put("args", args ?: JSONObject())
    }

    /** One Live session: setup, text turns, tool calls and responses, and audio input. */
    class LiveSocket(private val frames: MutableList<JSONObject>) : WebSocketListener() {
        private var tools: Any? = null
        private var audioBytes = 0

        override fun onMessage(webSocket: WebSocket, text: String) = handle(webSocket, JSONObject(text))

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) = handle(webSocket, JSONObject(bytes.utf8()))

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            webSocket.close(code, null)
        }

        private fun handle(socket: WebSocket, frame: JSONObject) {
            val realtime = frame.optJSONObject("realtimeInput")
            val audio = realtime?.optJSONObject("audio")
            if (audio != null) {
                // A turn answers each second of 16 kHz 16-bit audio heard.
                audioBytes += Base64.getMimeDecoder().decode(audio.optString("data")).size
                // A turn here follows a fixed byte count, while the real Live API ends a turn when
                // it detects the end of speech.
                if (audioBytes >= 32000) {
                    turn(socket, "Heard ${audioBytes / 32} ms of audio.")
                    audioBytes = 0
                }
                return
            }
            frames += frame
            val setup = frame.optJSONObject("setup")
            val toolResponse = frame.optJSONObject("toolResponse")
            val text = realtime?.optString("text")?.ifEmpty { null }
                ?: frame.optJSONObject("clientContent")?.let { lastUserParts(it.optJSONArray("turns")) }
                    ?.mapNotNull { it.optString("text").ifEmpty { null } }?.joinToString("\n")
            when {
                setup != null -> {
                    tools = setup.opt("tools")
                    socket.send("""{"setupComplete":{}}""")
                }
                toolResponse != null -> turn(socket, "Tool response: ${toolResponse.optJSONArray("functionResponses")}")
                text != null -> {
                    val call = functionCall(text, tools)
                    if (call == null) {
                        turn(socket, "Echo: $text")
                    } else {
                        val functionCalls = JSONArray().put(call.put("id", "call-${callIds.incrementAndGet()}"))
                        socket.send(JSONObject().put("toolCall", JSONObject().put("functionCalls", functionCalls)).toString())
                    }
                }
            }
        }

        private fun turn(socket: WebSocket, text: String) {
            val parts = JSONArray()
                .put(JSONObject().put("text", text))
                .put(JSONObject().put("inlineData", JSONObject().put("mimeType", "audio/pcm;rate=24000").put("data", spokenAudio)))
            socket.send(JSONObject().put("serverContent", JSONObject().put("modelTurn", JSONObject().put("role", "model").put("parts", parts))).toString())
            socket.send("""{"serverContent":{"turnComplete":true}}""")
        }
    }
}
