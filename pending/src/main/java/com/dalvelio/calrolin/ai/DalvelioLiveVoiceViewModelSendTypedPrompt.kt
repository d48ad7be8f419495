package com.dalvelio.calrolin.ai

import android.util.Log
import com.google.firebase.ai.type.LiveSession
import java.util.concurrent.CancellationException

/**
 * Every failure is logged and swallowed. A cancellation is not retried, while any other realtime
 * failure is retried once with send(clean).
 */
private suspend fun LiveSession.sendTypedPrompt(clean: String) {
    try {
        sendTextRealtime(clean)
    } catch (ce: CancellationException) {
        Log.w("DalvelioLiveVoiceVM", "Failed to send typed prompt to live session", ce)
    } catch (realtimeError: Exception) {
        // Fall back to a plain send when realtime text input fails
        try {
            send(clean)
        } catch (ce: CancellationException) {
            Log.w("DalvelioLiveVoiceVM", "Failed to send typed prompt to live session", ce)
        } catch (e: Exception) {
            Log.w("DalvelioLiveVoiceVM", "Failed to send typed prompt to live session", e)
        }
    }
}
