package com.dalvelio.calrolin.ai

import okhttp3.WebSocket
import org.json.JSONArray
import org.json.JSONObject

/**
 * Answers every call in one toolResponse frame. Entries that are not objects are skipped, and a
 * missing id or name is sent as "".
 */
private fun DalvelioLiveVoiceViewModel.handleDirectLiveToolCalls(
    functionCalls: JSONArray,
    ws: WebSocket,
) {
    var toolResponses: JSONArray = JSONArray()
    val n = functionCalls.length()
    for (i in 0 until n) {
        var call: JSONObject = functionCalls.optJSONObject(i) ?: continue
        var id: String = call.optString("id")
        var name: String = call.optString("name")
        var args: JSONObject? = call.optJSONObject("args")
        var result: JSONObject = voiceToolsEngine.executeToolCall(name, args)
        toolResponses.put(
            JSONObject()
                .put("id", id)
                .put("name", name)
                .put("response", JSONObject().put("result", result)),
        )
    }
    // This is sent even when every entry was skipped, giving an empty functionResponses.
    var toolResponseEnvelope: JSONObject =
        JSONObject().put(
            "toolResponse",
            JSONObject().put("functionResponses", toolResponses),
        )
    ws.send(toolResponseEnvelope.toString())
}
