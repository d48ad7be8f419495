/*
 * Adapts a support voice player to a Compose DisposableEffect result so playback stops on
 * disposal.
 */
package com.dalvelio.calrolin.admin

import androidx.compose.runtime.DisposableEffectResult
import com.dalvelio.calrolin.support.DalvelioSupportVoicePlayer

internal class AdminVoicePlayerDisposable(
    private val adminVoicePlayer: DalvelioSupportVoicePlayer
) : DisposableEffectResult {
    override fun dispose() {
        adminVoicePlayer.stop()
    }
}
