// Stand-in for the outside servers the app calls: the update JSON hosts, the support worker and its
// public replies file, the catalog backend, the helpdesk and the Gemini model (REST and Live, see
// ModelStandIn.kt). One local HTTP and WebSocket server on 127.0.0.1; start() points every
// calrolin.host.* setting at it, the backup model host (groq) included.
package stubs.server

import java.net.InetAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.json.JSONArray
import org.json.JSONObject

object LocalServices {
    private val hostNames =
        listOf("updatesPrimary", "updatesDirect", "support", "replies", "catalogBackend", "helpdesk", "gemini", "groq")
    private var server: MockWebServer? = null
    private val ids = AtomicInteger()

    /** http://127.0.0.1:port once started. */
    @Volatile var baseUrl: String = ""
        private set

    /** Body served at GET /pump_version.json (both update hosts); null answers 404. */
    @Volatile var versionJson: String? = null

    /** Bodies received at POST /api/support/notify, in order. */
    val notifications = CopyOnWriteArrayList<JSONObject>()

    /** Bodies received at POST /api/admin/catalog; the last one is served at GET /api/catalog/dynamic. */
    val catalogPosts = CopyOnWriteArrayList<String>()

    /** Bodies received at POST /api/admin/staff. */
    val staffPosts = CopyOnWriteArrayList<JSONObject>()

    /** A Gemini key that is answered with HTTP 429 RESOURCE_EXHAUSTED. */
    @Volatile var exhaustedKey: String? = null

    /** Bodies received by the model's REST routes (Gemini generate/stream and the Groq backup), in order. */
    val modelRequests = CopyOnWriteArrayList<JSONObject>()

    /** Pause between streamed answer chunks (0: all at once), so a test can stop a reply midway. */
    @Volatile var streamDelayMs = 0L

    /** Client frames received on the Live socket (setup, text, tool responses; audio frames left out). */
    val liveFrames = CopyOnWriteArrayList<JSONObject>()

    private val replies = ConcurrentHashMap<String, CopyOnWriteArrayList<JSONObject>>()
    private val files = ConcurrentHashMap<String, Pair<String, ByteArray>>()

    @Synchronized
    fun start(): String {
        if (server != null) return baseUrl
        val started = MockWebServer()
        started.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = route(request)
        }
        started.start(InetAddress.getByName("127.0.0.1"), 0)
        baseUrl = "http://127.0.0.1:${started.port}"
        hostNames.forEach { System.setProperty("calrolin.host.$it", baseUrl) }
        server = started
        return baseUrl
    }

    @Synchronized
    fun stop() {
        server?.shutdown()
        server = null
        hostNames.forEach { System.clearProperty("calrolin.host.$it") }
    }

    /** Forgets everything received or set, so one test does not see another's data. */
    fun reset() {
        versionJson = null
        exhaustedKey = null
        streamDelayMs = 0L
        listOf(notifications, catalogPosts, staffPosts, liveFrames, modelRequests).forEach { it.clear() }
        replies.clear()
        files.clear()
    }

    /** Adds an engineer reply to a thread, as the Telegram side of the support worker does. */
    fun addReply(
        threadId: String,
        text: String,
        senderName: String = "Support engineer",
        audioBase64: String = "",
        audioDurationSec: Int = 0,
        audioMime: String = "audio/ogg",
    ): JSONObject {
        val reply = JSONObject()
            .put("id", "r${ids.incrementAndGet()}")
            .put("text", text)
            .put("audioBase64", audioBase64)
            .put("audioDurationSec", audioDurationSec)
            .put("audioMime", audioMime)
            .put("senderName", senderName)
            .put("createdAtMs", System.currentTimeMillis())
        replies.getOrPut(threadId) { CopyOnWriteArrayList() } += reply
        return reply
    }

    private fun route(request: RecordedRequest): MockResponse {
        val url = request.requestUrl ?: return notFound()
        val path = url.encodedPath
        return when ("${request.method} $path") {
            "GET /pump_version.json" -> versionJson?.let(::json) ?: notFound()
            "POST /api/support/notify" -> ok { notifications += JSONObject(request.body.readUtf8()) }
            "POST /api/support/upload" -> upload(JSONObject(request.body.readUtf8()))
            "GET /api/support/replies" -> json(repliesOf(url.queryParameter("threadId").orEmpty()))
            "POST /api/admin/catalog" -> ok { catalogPosts += request.body.readUtf8() }
            "POST /api/admin/staff" -> ok { staffPosts += JSONObject(request.body.readUtf8()) }
            "GET /api/catalog/dynamic" -> catalogPosts.lastOrNull()?.let(::json) ?: notFound()
            "GET ${ModelStandIn.LIVE_PATH}" -> MockResponse().withWebSocketUpgrade(ModelStandIn.LiveSocket(liveFrames))
            else -> when {
                request.method == "GET" && path.startsWith("/files/") ->
                    files[path]?.let { (mime, bytes) -> MockResponse().setHeader("Content-Type", mime).setBody(Buffer().write(bytes)) }
                        ?: notFound()
                // The public replies file exists only once the thread has a reply.
                request.method == "GET" && path.startsWith("/support-replies/") && path.endsWith(".json") -> {
                    val threadId = URLDecoder.decode(path.removePrefix("/support-replies/").removeSuffix(".json"), "UTF-8")
                    if (replies[threadId].isNullOrEmpty()) notFound() else json(repliesOf(threadId))
                }
                request.method == "POST" && path == "/openai/v1/chat/completions" -> ModelStandIn.chatCompletion(request)
                request.method == "POST" && path.startsWith("/v1beta/models/") ->
                    ModelStandIn.generate(request, url.queryParameter("key") ?: request.getHeader("x-goog-api-key"), exhaustedKey)
                else -> notFound()
            }
        }
    }

    private fun upload(body: JSONObject): MockResponse {
        val fileName = body.optString("fileName", "file")
        val mimeType = body.optString("mimeType", "application/octet-stream")
        val path = "/files/${ids.incrementAndGet()}/" + URLEncoder.encode(fileName, "UTF-8").replace("+", "%20")
        files[path] = mimeType to Base64.getMimeDecoder().decode(body.optString("base64Data"))
        return json(JSONObject().put("url", baseUrl + path).put("fileName", fileName).put("mimeType", mimeType).toString())
    }

    private fun repliesOf(threadId: String) =
        JSONObject().put("replies", JSONArray(replies[threadId].orEmpty())).toString()

    private fun ok(keep: () -> Unit): MockResponse {
        keep()
        return json("""{"ok":true}""")
    }

    internal fun json(body: String) =
        MockResponse().setHeader("Content-Type", "application/json; charset=utf-8").setBody(body)

    private fun notFound() = MockResponse().setResponseCode(404)
}
