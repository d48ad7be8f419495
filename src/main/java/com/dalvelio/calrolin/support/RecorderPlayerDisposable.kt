/*
 * When the owning DisposableEffect is disposed, calls stopAndDiscard on the recorder, then stop on
 * the player.
 */
package com.dalvelio.calrolin.support

import androidx.compose.runtime.DisposableEffectResult

class RecorderPlayerDisposable(
    private val `$voiceRecorder`: DalvelioSupportVoiceRecorder,
    private val `$voicePlayer`: DalvelioSupportVoicePlayer
) : DisposableEffectResult {
    override fun dispose() {
        `$voiceRecorder`.stopAndDiscard()
        `$voicePlayer`.stop()
    }
}
