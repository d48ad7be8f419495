/*
 * Click handler that enters edit mode for one message by storing its id and copying its text into
 * the editing buffer.
 */
package com.dalvelio.calrolin.ai

import androidx.compose.runtime.MutableState

internal class StartEditingAction(
    private val msg: DalvelioChatMessage,
    private val isStreaming: MutableState<Boolean>,
    private val editingMessageId: MutableState<String?>,
    private val editingText: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Does nothing while a reply is streaming.
        if (!isStreaming.value) {
            editingMessageId.value = msg.id
            editingText.value = msg.text
        }
    }
}
