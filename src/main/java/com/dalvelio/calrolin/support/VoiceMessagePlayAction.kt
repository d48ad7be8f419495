/*
 * Wraps one chat message as a no-argument click action that toggles its voice playback.
 */
package com.dalvelio.calrolin.support

import android.content.Context
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class VoiceMessagePlayAction(
    private val voicePlayer: DalvelioSupportVoicePlayer,
    private val context: Context,
    private val message: SupportChatMessage,
    private val playerUiTick: MutableIntState,
    private val sendError: MutableState<String?>,
) : () -> Unit {
    override fun invoke() {
        // A blank MIME type falls back to audio/mp4, and the tick callback lets the player trigger
        // recomposition as playback state changes. On failure, the Arabic error text plus the
        // exception message lands in sendError.
        voicePlayer.togglePlay(
            context,
            message.id,
            message.audioBase64,
            message.attachmentUrl,
            message.audioMime.ifBlank { "audio/mp4" },
            PlayerUiTickIncrement(playerUiTick),
        ).onFailure { e ->
            sendError.value = "تعذّر تشغيل المقطع الصوتي: ${e.localizedMessage}"
        }
    }
}
