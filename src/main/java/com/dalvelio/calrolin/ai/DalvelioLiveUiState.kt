/*
 * Bundles the live session's phase with voice, elapsed time, microphone and playback indicators;
 * defaults describe an idle, unmuted session with the microphone available.
 */
package com.dalvelio.calrolin.ai

data class DalvelioLiveUiState(
    val state: DalvelioLiveState = DalvelioLiveState.Idle,
    val selectedVoice: DalvelioLiveVoiceOption = DalvelioLiveVoiceOption.FENRIR,
    val elapsedSeconds: Int = 0,
    val isMicMuted: Boolean = false,
    val micAvailable: Boolean = true,
    val micLevel: Float = 0f,
    val isModelSpeaking: Boolean = false,
    val audioChunksReceived: Int = 0,
)
