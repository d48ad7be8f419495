// Stand-in for firebase-ai's entry points (com.google.firebase.ai: Firebase.ai, FirebaseAI,
// GenerativeModel, LiveGenerativeModel); the library is not served. Both models talk to the Gemini
// host setting calrolin.host.gemini (REST streamGenerateContent as SSE, and the Live WebSocket),
// with the Firebase project's API key.
package com.google.firebase.ai

import com.google.firebase.Firebase
import com.google.firebase.FirebaseApp
import com.google.firebase.ai.type.Content
import com.google.firebase.ai.type.GenerateContentResponse
import com.google.firebase.ai.type.GenerationConfig
import com.google.firebase.ai.type.GenerativeBackend
import com.google.firebase.ai.type.LiveGenerationConfig
import com.google.firebase.ai.type.LiveSession
import com.google.firebase.ai.type.QuotaExceededException
import com.google.firebase.ai.type.ServerException
import com.google.firebase.ai.type.responseFromJson
import com.google.firebase.ai.type.toJson
import com.google.firebase.app
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.withTimeout
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONArray
import org.json.JSONObject

private val httpClient = OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build()

private fun geminiHost() = System.getProperty("calrolin.host.gemini", "https://generativelanguage.googleapis.com").trimEnd('/')

class FirebaseAI private constructor(private val apiKey: String?) {
    fun generativeModel(
        modelName: String,
        generationConfig: GenerationConfig? = null,
        systemInstruction: Content? = null,
    ) = GenerativeModel(modelName, generationConfig, systemInstruction, apiKey)

    fun liveModel(
        modelName: String,
        generationConfig: LiveGenerationConfig? = null,
        systemInstruction: Content? = null,
    ) = LiveGenerativeModel(modelName, generationConfig, systemInstruction, apiKey)

    companion object {
        // The backend argument is ignored in this stub, so every instance talks to the Gemini
        // Developer API host, while the real getInstance chooses between that and Vertex AI by it.
        @JvmStatic
        fun getInstance(app: FirebaseApp, backend: GenerativeBackend): FirebaseAI = FirebaseAI(app.options.apiKey)
    }
}

fun Firebase.ai(app: FirebaseApp = Firebase.app, backend: GenerativeBackend = GenerativeBackend.googleAI()) =
    FirebaseAI.getInstance(app, backend)

class GenerativeModel internal constructor(
    private val modelName: String,
    private val generationConfig: GenerationConfig?,
    private val systemInstruction: Content?,
    private val apiKey: String?,
) {
    /** Streams the answer as server-sent events, one response per event. */
    fun generateContentStream(vararg prompt: Content): Flow<GenerateContentResponse> = flow {
        val body = JSONObject().put("contents", JSONArray(prompt.map { it.toJson() }))
            .putOpt("generationConfig", generationConfig?.json)
            .putOpt("systemInstruction", systemInstruction?.toJson())
        val request = Request.Builder()
            .url("${geminiHost()}/v1beta/models/$modelName:streamGenerateContent?alt=sse" + apiKey.orEmpty().let { if (it.isEmpty()) "" else "&key=$it" })
            .post(body.toString().toRequestBody("application/json".toMediaType()))
            .build()
        httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) {
                val message = "HTTP ${response.code}: ${response.body?.string().orEmpty()}"
                throw if (response.code == 429) QuotaExceededException(message) else ServerException(message)
            }
            val source = response.body!!.source()
            while (true) {
                val line = source.readUtf8Line() ?: break
                // Only the joined candidate text reaches the collector: a blocked prompt or a
                // candidate stopped for safety gives a response with null text here, where the
                // real SDK throws PromptBlockedException or ResponseStoppedException.
                if (line.startsWith("data:")) emit(responseFromJson(JSONObject(line.removePrefix("data:").trim())))
            }
        }
    }.flowOn(Dispatchers.IO)
}

class LiveGenerativeModel internal constructor(
    private val modelName: String,
    private val generationConfig: LiveGenerationConfig?,
    private val systemInstruction: Content?,
    private val apiKey: String?,
) {
    /** Opens the Live socket, sends the setup and returns once the server has answered setupComplete. */
    suspend fun connect(): LiveSession {
        val session = LiveSession()
        val ready = CompletableDeferred<Unit>()
        val listener = object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                val setup = JSONObject().put("model", "models/$modelName")
                    .put("generationConfig", generationConfig?.json ?: JSONObject())
                    .putOpt("systemInstruction", systemInstruction?.toJson())
                webSocket.send(JSONObject().put("setup", setup).toString())
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                val json = JSONObject(text)
                if (json.has("setupComplete")) ready.complete(Unit) else session.receiveFrame(json)
            }

            override fun onMessage(webSocket: WebSocket, bytes: ByteString) = onMessage(webSocket, bytes.utf8())

            override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
                webSocket.close(code, null)
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                ready.completeExceptionally(ServerException("Live session closed ($code) $reason"))
                session.messages.close()
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                val error = ServerException("Live session failed: ${t.message}", t)
                ready.completeExceptionally(error)
                session.messages.close(error)
            }
        }
        val url = geminiHost().replaceFirst("http", "ws") +
            "/ws/google.ai.generativelanguage.v1beta.GenerativeService.BidiGenerateContent" +
            apiKey.orEmpty().let { if (it.isEmpty()) "" else "?key=$it" }
        session.socket = httpClient.newWebSocket(Request.Builder().url(url).build(), listener)
        try {
            withTimeout(15_000L) { ready.await() }
        } catch (e: Throwable) {
            session.socket.cancel()
            throw e
        }
        return session
    }
}
