/*
 * Models the live session's phase as a closed set: idle, connecting, active, or an error carrying
 * a message.
 */
package com.dalvelio.calrolin.ai

sealed interface DalvelioLiveState {
    data object Idle : DalvelioLiveState
    data object Connecting : DalvelioLiveState
    data object Active : DalvelioLiveState
    data class Error(val message: String) : DalvelioLiveState
}
