package com.dalvelio.calrolin.ai

import android.os.SystemClock
import android.util.Log
import com.google.firebase.ai.type.InlineDataPart
import com.google.firebase.ai.type.LiveServerContent
import com.google.firebase.ai.type.LiveSession
import java.util.concurrent.CancellationException

private suspend fun DalvelioLiveVoiceViewModel.receiveLoop(session: LiveSession) {
    try {
        session.receive().collect { message ->
            if (message is LiveServerContent) {
                val now = SystemClock.elapsedRealtime()
                // Audio counts as playing only while chunks are accepted and the model is speaking
                // or the hold window has not passed yet.
                val toPlay = !ignoreIncomingAudioChunks && (
                    _uiState.value.isModelSpeaking || now < playbackHoldUntilElapsedMs
                    )
                // An interruption flushes the track and clears isModelSpeaking only when nothing
                // counts as playing.
                if (message.interrupted && !toPlay) {
                    flushAudioTrack()
                    // Compare-and-set retry, so a concurrent change to other state fields is not
                    // overwritten.
                    while (true) {
                        val cur = _uiState.value
                        if (_uiState.compareAndSet(cur, cur.copy(isModelSpeaking = false))) break
                    }
                }
                if (!ignoreIncomingAudioChunks) {
                    message.content?.parts?.forEach { part ->
                        when (part) {
                            is InlineDataPart -> {
                                val mime = part.mimeType
                                // A blank MIME type is treated as audio
                                val audioPart = mime.startsWith("audio/", ignoreCase = true) || mime.isBlank()
                                if (audioPart && part.inlineData.isNotEmpty()) {
                                    writePcmToSpeaker(part.inlineData)
                                }
                            }
                            else -> {}
                        }
                    }
                }
                // The end of a turn accepts audio chunks again and schedules the speaking flag
                // off.
                if (message.turnComplete) {
                    ignoreIncomingAudioChunks = false
                    scheduleSpeakingOff()
                }
            }
        }
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.e("DalvelioLiveVoiceVM", "Error receiving from LiveSession", e)
        // Only an Active session moves to Error; any other state is left unchanged.
        if (_uiState.value.state is DalvelioLiveState.Active) {
            while (true) {
                val cur = _uiState.value
                val next = cur.copy(
                    state = DalvelioLiveState.Error(
                        e.localizedMessage ?: "انقطع الاتصال الصوتي بالخادم.",
                    ),
                )
                if (_uiState.compareAndSet(cur, next)) break
            }
        }
    }
}

private suspend fun DalvelioLiveVoiceViewModel.sendInitialGreeting(session: LiveSession, welcomeInstruction: String) {
    try {
        session.sendTextRealtime(welcomeInstruction)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        // Fallback path if sending the text in realtime fails. If both sends fail, the error is
        // only logged and the session continues.
        try {
            session.send(welcomeInstruction)
        } catch (e2: CancellationException) {
            throw e2
        } catch (e2: Exception) {
            Log.w("DalvelioLiveVoiceVM", "Failed to send initial greeting", e2)
        }
    }
}
