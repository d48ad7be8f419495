/*
 * Click handler that submits an edited user message by forwarding the message, its index, the
 * current editing text and the shared chat state to submitEditedUserMessage. It holds no logic of
 * its own. The MutableState fields are passed on as holders, so that function can read and update
 * them. messages and activeConversation are plain values that stay as they were when the handler
 * was built.
 */
package com.dalvelio.calrolin.ai

import android.content.Context
import androidx.compose.runtime.MutableState
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.ui.state.PumpUiState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

internal class SubmitEditedMessageAction(
    private val idx: Int,
    private val msg: DalvelioChatMessage,
    private val editingText: MutableState<String>,
    private val messages: List<DalvelioChatMessage>,
    private val activeConversation: DalvelioConversation?,
    private val isStreaming: MutableState<Boolean>,
    private val conversations: MutableState<List<DalvelioConversation>>,
    private val editingMessageId: MutableState<String?>,
    private val scope: CoroutineScope,
    private val activeConversationId: MutableState<String?>,
    private val pendingAttachments: MutableState<List<DalvelioMediaAttachment>>,
    private val inputText: MutableState<String>,
    private val context: Context,
    private val state: PumpUiState,
    private val repository: PumpDatabaseRepository,
    private val providerMode: MutableState<DalvelioAiProviderMode>,
    private val webSearchEnabled: MutableState<Boolean>,
    private val thinkingLevel: MutableState<DalvelioThinkingLevel>,
    private val assistantLanguage: MutableState<DalvelioAssistantLanguage>,
    private val historyStore: DalvelioChatHistoryStore,
    private val isMandatoryQuotaDialog: MutableState<Boolean>,
    private val showApiKeyDialog: MutableState<Boolean>,
    private val activeStreamJob: MutableState<Job?>
) : () -> Unit {
    override fun invoke() {
        // newText is read from editingText when the click happens, not when the handler is built,
        // so it includes whatever the user typed after construction. In contrast, messages and
        // activeConversation keep the values captured at construction. messageIndex comes from
        // idx, the position the caller supplied for msg.
        submitEditedUserMessage(
            messages = messages,
            activeConversation = activeConversation,
            isStreaming = isStreaming,
            conversations = conversations,
            editingMessageId = editingMessageId,
            editingText = editingText,
            scope = scope,
            activeConversationId = activeConversationId,
            pendingAttachments = pendingAttachments,
            inputText = inputText,
            context = context,
            state = state,
            repository = repository,
            providerMode = providerMode,
            webSearchEnabled = webSearchEnabled,
            thinkingLevel = thinkingLevel,
            assistantLanguage = assistantLanguage,
            historyStore = historyStore,
            isMandatoryQuotaDialog = isMandatoryQuotaDialog,
            showApiKeyDialog = showApiKeyDialog,
            activeStreamJob = activeStreamJob,
            messageIndex = idx,
            msg = msg,
            newText = editingText.value
        )
    }
}
