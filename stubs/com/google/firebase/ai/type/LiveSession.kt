// Stand-in for firebase-ai's Live session types (com.google.firebase.ai.type: LiveSession,
// LiveServerMessage, LiveServerContent): a WebSocket to the Gemini Live endpoint, opened by
// LiveGenerativeModel.connect(); the library is not served.
package com.google.firebase.ai.type

import java.util.Base64
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import okhttp3.WebSocket
import org.json.JSONArray
import org.json.JSONObject

interface LiveServerMessage

class LiveServerContent(
    val content: Content?,
    val interrupted: Boolean,
    val turnComplete: Boolean,
    val generationComplete: Boolean,
) : LiveServerMessage

class LiveSession internal constructor() {
    internal lateinit var socket: WebSocket
    internal val messages = Channel<LiveServerMessage>(Channel.UNLIMITED)

    fun receive(): Flow<LiveServerMessage> = messages.receiveAsFlow()

    /** One user turn, complete, as clientContent. */
    suspend fun send(text: String) = frame(
        JSONObject().put(
            "clientContent",
            JSONObject().put("turns", JSONArray().put(content { text(text) }.toJson())).put("turnComplete", true),
        ),
    )

    suspend fun sendTextRealtime(text: String) = frame(JSONObject().put("realtimeInput", JSONObject().put("text", text)))

    suspend fun sendAudioRealtime(audio: InlineData) = frame(
        JSONObject().put(
            "realtimeInput",
            JSONObject().put("audio", JSONObject().put("mimeType", audio.mimeType).put("data", Base64.getEncoder().encodeToString(audio.data))),
        ),
    )

    suspend fun close() {
        socket.close(1000, null)
        messages.close()
    }

    internal fun receiveFrame(json: JSONObject) {
        // Frames without serverContent, such as tool calls, are dropped here, while the real SDK
        // delivers them as LiveServerToolCall and other messages.
        val server = json.optJSONObject("serverContent") ?: return
        messages.trySend(
            LiveServerContent(
                server.optJSONObject("modelTurn")?.let(::contentFromJson),
                server.optBoolean("interrupted"),
                server.optBoolean("turnComplete"),
                server.optBoolean("generationComplete"),
            ),
        )
    }

    private fun frame(json: JSONObject) {
        if (!socket.send(json.toString())) throw ServerException("The live session is closed")
    }
}
