/*
 * Replaces the text of one assistant message with the latest partial text. It publishes a new
 * conversation list so that state readers see the change.
 */
package com.dalvelio.calrolin.ai

import androidx.compose.runtime.MutableState

internal suspend fun updateAssistantMessage(
    conversationsState: MutableState<List<DalvelioConversation>>,
    targetConv: DalvelioConversation,
    assistantMsgId: String,
    partial: String,
) {
    val convs = conversationsState.value
    conversationsState.value =
        convs.map { conv ->
            if (conv.id == targetConv.id) {
                // Matching is by id. Only the matching conversation gets a new updatedAtMs, and it
                // gets one even when no message id matches.
                conv.copy(
                    messages = conv.messages.map { msg ->
                        if (msg.id == assistantMsgId) msg.copy(text = partial) else msg
                    },
                    updatedAtMs = System.currentTimeMillis(),
                )
            } else conv
        }
}
