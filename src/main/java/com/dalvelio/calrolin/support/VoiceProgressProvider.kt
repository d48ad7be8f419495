/*
 * Supplies playback progress for one message: the given progress while the player's active message
 * is this one, and 0 otherwise.
 */
package com.dalvelio.calrolin.support

internal class VoiceProgressProvider(
    val voicePlayer: DalvelioSupportVoicePlayer,
    val msg: SupportChatMessage,
    val progress: Float,
) : Function0<Float> {

    override fun invoke(): Float {
        return if (voicePlayer.activeMessageId == msg.id) progress else 0f
    }
}
