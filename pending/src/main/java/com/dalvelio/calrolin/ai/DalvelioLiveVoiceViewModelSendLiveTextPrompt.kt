package com.dalvelio.calrolin.ai

import okhttp3.WebSocket
import org.json.JSONObject

/**
 * Sends a typed prompt into an active direct Live socket.
 */
private fun sendTextPromptJson(
    clean: String,
    ws: WebSocket,
) {
    // Sends {"realtimeInput":{"text":clean}} as a single text frame.
    var message: JSONObject =
        JSONObject().put(
            "realtimeInput",
            JSONObject().put("text", clean),
        )
    ws.send(message.toString())
}
