/*
 * Connects a live voice session over a WebSocket: on open it sends one setup message, and then it
 * hands every incoming frame, text or binary, to DalvelioLiveVoiceViewModel.handleJson. The shared
 * setupReady deferred tracks whether setup has finished. Before it is completed, any failure or
 * close fails that deferred, so whoever awaits it sees the error. After it is completed, drops
 * only change the view model's UI state, and only while the session is Active.
 */
package com.dalvelio.calrolin.ai

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.update
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import org.json.JSONArray
import org.json.JSONObject

class ConnectDirectLiveWebSocketListener(
    private val voiceName: String,
    private val modelName: String,
    private val viewModel: DalvelioLiveVoiceViewModel,
    private val systemPrompt: String,
    private val setupReady: CompletableDeferred<WebSocket>,
) : WebSocketListener() {

    override fun onOpen(webSocket: WebSocket, response: Response) {
        // These three wrappers nest as speechConfig.voiceConfig.prebuiltVoiceConfig.voiceName.
        var voiceCfg: JSONObject = JSONObject().put("voiceName", voiceName)
        var prebuiltVoiceCfg: JSONObject = JSONObject().put("prebuiltVoiceConfig", voiceCfg)
        var speechConfig: JSONObject = JSONObject().put("voiceConfig", prebuiltVoiceCfg)
        var modalities: JSONArray = JSONArray().put("AUDIO")
        var generationConfig: JSONObject =
            JSONObject()
                .put("responseModalities", modalities)
                .put("speechConfig", speechConfig)
        var toolsJson: JSONArray = viewModel.voiceToolsEngine.buildToolsDeclarationJson()
        var systemText: JSONObject = JSONObject().put("text", systemPrompt)
        var textParts: JSONArray = JSONArray().put(systemText)
        var systemInstruction: JSONObject = JSONObject().put("parts", textParts)
        var setupInner: JSONObject =
            JSONObject()
                .put("model", "models/$modelName")
                .put("generationConfig", generationConfig)
                .put("tools", toolsJson)
                .put("systemInstruction", systemInstruction)
        var setupMsg: JSONObject =
            JSONObject()
                .put("setup", setupInner)
        // The setup frame goes out as soon as the socket opens, before any server frame is
        // handled.
        webSocket.send(setupMsg.toString())
    }

    override fun onMessage(
        webSocket: WebSocket,
        text: String,
    ) {
        DalvelioLiveVoiceViewModel.handleJson(viewModel, setupReady, text, webSocket)
    }

    override fun onMessage(
        webSocket: WebSocket,
        bytes: ByteString,
    ) {
        // Binary frames are decoded as UTF-8 and parsed like text frames, so JSON is accepted in
        // either frame type.
        DalvelioLiveVoiceViewModel.handleJson(
            viewModel,
            setupReady,
            bytes.utf8(),
            webSocket,
        )
    }

    override fun onFailure(
        webSocket: WebSocket,
        t: Throwable,
        response: Response?,
    ) {
        // After setup, a failure is shown only if the state is Active; any other state is left as
        // it is, with a fixed fallback text when the throwable has no message.
        if (!setupReady.isCompleted) {
            setupReady.completeExceptionally(t)
        } else if (viewModel._uiState.value.state is DalvelioLiveState.Active) {
            viewModel._uiState.update {
                it.copy(
                    state =
                        DalvelioLiveState.Error(
                            t.localizedMessage ?: "انقطع الاتصال الصوتي بالخادم.",
                        ),
                )
            }
        }
    }

    override fun onClosed(
        webSocket: WebSocket,
        code: Int,
        reason: String,
    ) {
        if (!setupReady.isCompleted) {
            var message: String
            // A blank reason becomes a generic message, e.g. code 1011 with an empty reason gives
            // "Channel closed (1011)".
            if (reason.isBlank()) {
                message = "Channel closed ($code)"
            } else {
                message = reason
            }
            setupReady.completeExceptionally(
                IllegalStateException(message),
            )
        } else if (code != 1000 && viewModel._uiState.value.state is DalvelioLiveState.Active) {
            viewModel._uiState.update {
                it.copy(
                    state =
                        DalvelioLiveState.Error(
                            if (reason.isBlank()) "انقطع الاتصال الصوتي بالخادم ($code)." else reason,
                        ),
                )
            }
        }
    }
}
