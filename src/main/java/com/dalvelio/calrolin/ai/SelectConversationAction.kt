/*
 * Builds the chat drawer's scrolling list of conversations. Each row sends a tap to
 * selectConversation and a delete tap to deleteConversation. Both calls receive the shared mutable
 * states for the active id, the streaming job and its flag, and the message being edited, plus the
 * tapped row's id.
 */
package com.dalvelio.calrolin.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.DrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

@Composable
private fun DalvelioChatDrawer(
    conversations: List<DalvelioConversation>,
    historyStore: DalvelioChatHistoryStore,
    scope: CoroutineScope,
    activeConversationId: MutableState<String>,
    drawerState: DrawerState,
    activeStreamJob: MutableState<Job?>,
    isStreaming: MutableState<Boolean>,
    editingMessageId: MutableState<String?>,
    conversationsState: MutableState<List<DalvelioConversation>>,
    subtleText: Color
) {
    Column(
        modifier = Modifier.fillMaxSize().padding(horizontal = 10.dp, vertical = 14.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Weight makes the list fill the height the column leaves over, so it scrolls inside the
        // drawer instead of measuring every row.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // Keying rows by conversation id keeps each row's state tied to its conversation when
            // items are removed or reordered. The ids must be unique, because the lazy list
            // rejects duplicate keys.
            items(conversations, key = { it.id }) { conv ->
                ConversationListItem(
                    conv = conv,
                    onClick = {
                        selectConversation(scope, activeConversationId, activeStreamJob, isStreaming, editingMessageId, drawerState, conv.id)
                    },
                    subtle = subtleText,
                    onDeleteConv = {
                        deleteConversation(
                            activeConversationId,
                            activeStreamJob,
                            isStreaming,
                            editingMessageId,
                            conversationsState,
                            historyStore,
                            conv.id
                        )
                    }
                )
            }
        }
    }
}
