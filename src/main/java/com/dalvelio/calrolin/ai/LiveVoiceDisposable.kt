package com.dalvelio.calrolin.ai

import androidx.compose.runtime.DisposableEffectResult

/**
 * Stops the running voice conversation when the overlay leaves the composition.
 */
class LiveVoiceDisposable(
    private val liveViewModel: DalvelioLiveVoiceViewModel
) : DisposableEffectResult {
    /**
     * Runs when the effect leaves composition or restarts after a key change.
     */
    override fun dispose() {
        liveViewModel.stopConversation()
    }
}
