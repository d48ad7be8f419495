/*
 * Renders one row of the chat list. A user message appears as a bubble aligned to the start edge,
 * and that bubble can switch in place into an inline editor. An assistant reply appears with an
 * avatar, its text, optional web source chips and action buttons. The class stores the list data,
 * the colours and the MutableState holders it shares with the screen, and invoke reads one entry
 * by index each time it composes. Clicks go to action objects and to regenerateMessage, which get
 * those same holders, so editing, streaming, copy feedback and the support tab are all coordinated
 * by writing shared state.
 */
package com.dalvelio.calrolin.ai

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.ui.state.PumpUiState
import localization.localizedText
import theme.AppFontFamily
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

/**
 * Holds everything a row needs. The MutableState fields are shared with the rest of the screen, so
 * a write from a click here recomposes every reader of that holder. invoke looks up the row in
 * items, but the last-row check and the edit and regenerate calls use messages.
 */
internal class DalvelioAiItemContent(
    private val items: List<DalvelioChatMessage>,
    private val messages: List<DalvelioChatMessage>,
    private val editingMessageId: MutableState<String?>,
    private val userBubbleBg: Color,
    private val primaryText: Color,
    private val geminiBlue: Color,
    private val editingText: MutableState<String>,
    private val activeConversation: DalvelioConversation?,
    private val scope: CoroutineScope,
    private val context: Context,
    private val state: PumpUiState,
    private val repository: PumpDatabaseRepository,
    private val assistantLanguage: MutableState<DalvelioAssistantLanguage>,
    private val historyStore: DalvelioChatHistoryStore,
    private val subtleText: Color,
    private val isStreaming: MutableState<Boolean>,
    private val conversations: MutableState<List<DalvelioConversation>>,
    private val activeConversationId: MutableState<String?>,
    private val pendingAttachments: MutableState<List<DalvelioMediaAttachment>>,
    private val inputText: MutableState<String>,
    private val providerMode: MutableState<DalvelioAiProviderMode>,
    private val webSearchEnabled: MutableState<Boolean>,
    private val thinkingLevel: MutableState<DalvelioThinkingLevel>,
    private val isMandatoryQuotaDialog: MutableState<Boolean>,
    private val showApiKeyDialog: MutableState<Boolean>,
    private val activeStreamJob: MutableState<Job?>,
    private val canvasBg: Color,
    private val clipboard: ClipboardManager,
    private val copiedMessageId: MutableState<String?>,
    private val geminiGradient: Brush,
    private val isDark: Boolean,
    private val showLiveSupportTab: MutableState<Boolean>,
    private val chipBg: Color,
    private val uriHandler: UriHandler
) {
    // Runs once per lazy-list row. index must be valid for items, or the lookup throws before
    // anything is drawn.
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun invoke(itemScope: LazyItemScope, index: Int) {

        val msg = items[index]
        if (msg.isUser) {
            // There is a single editingMessageId, so at most one message can be in edit mode. A
            // null value means no row is being edited.
            val isEditing = editingMessageId.value == msg.id
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The bubble is at most 320dp wide. Its bottom-start corner is 6dp against 22dp on
                // the others, which puts the tail on the start side to match the Start alignment
                // of the column.
                Box(
                    modifier = Modifier
                        .widthIn(max = 320.dp)
                        .clip(RoundedCornerShape(topStart = 22.dp, topEnd = 22.dp, bottomEnd = 22.dp, bottomStart = 6.dp))
                        .background(userBubbleBg)
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                ) {
                    if (isEditing) {
                        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                            // The editor reads and writes the shared editingText holder directly.
                            // The submit action below gets the same holder, so it sends whatever
                            // the user has typed here.
                            BasicTextField(
                                value = editingText.value,
                                onValueChange = { editingText.value = it },
                                modifier = Modifier.fillMaxWidth().testTag("dalvelio_ai_edit_input"),
                                textStyle = TextStyle(color = primaryText, fontSize = 15.sp, fontFamily = AppFontFamily, lineHeight = 23.sp),
                                cursorBrush = SolidColor(geminiBlue)
                            )

                            Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
                                // Cancel clears both the id and the draft text, so the next edit
                                // starts from what StartEditingAction puts in editingText, not leftover
                                // input.
                                TextButton(onClick = {
                                    editingMessageId.value = null
                                    editingText.value = ""
                                }) { Text(localizedText("إلغاء", "Cancel"), color = subtleText) }
                                Spacer(Modifier.width(6.dp))
                                // The row index is passed along with the message so the resend
                                // knows the message's position in the list.
                                Surface(
                                    onClick = SubmitEditedMessageAction(index, msg, editingText, messages, activeConversation, isStreaming, conversations, editingMessageId, scope, activeConversationId, pendingAttachments, inputText, context, state, repository, providerMode, webSearchEnabled, thinkingLevel, assistantLanguage, historyStore, isMandatoryQuotaDialog, showApiKeyDialog, activeStreamJob),
                                    modifier = Modifier.testTag("dalvelio_ai_edit_submit_btn"),
                                    shape = RoundedCornerShape(18.dp),
                                    color = geminiBlue,
                                    content = ComposableSingletonsDalvelioAiAssistantScreen.lambda_1
                                )
                            }
                        }
                    } else {
                        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                            // When a message has no attachments the FlowRow is left out entirely.
                            // spacedBy only puts gaps between children that exist, so no empty gap
                            // is left above the text.
                            if (msg.attachments.isNotEmpty()) {
                                FlowRow(
                                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                                    verticalArrangement = Arrangement.spacedBy(6.dp)
                                ) {
                                    MessageAttachmentsRow(msg, canvasBg, primaryText, subtleText).invoke(this)
                                }
                            }
                            // A message with attachments but only blank text shows just the
                            // attachments. The text is wrapped so the user can select it.
                            if (msg.text.isNotBlank()) {
                                SelectionContainer {
                                    Text(msg.text, color = primaryText, fontSize = 15.sp, lineHeight = 23.sp)
                                }
                            }
                        }
                    }
                }
                // The copy and edit row is hidden while editing, which leaves the editor's Cancel
                // and submit as the only controls.
                if (!isEditing) {
                    Row(
                        modifier = Modifier.padding(start = 4.dp),
                        horizontalArrangement = Arrangement.spacedBy(2.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The click action and the icon content get the same msg and
                        // copiedMessageId holder, so the icon can tell whether this message was
                        // the last one copied.
                        IconButton(
                            onClick = CopyMessageAction(msg, clipboard, scope, copiedMessageId),
                            modifier = Modifier.size(34.dp).testTag("dalvelio_ai_copy_user_msg"),
                            content = { CopyIconContent(msg, geminiBlue, subtleText, copiedMessageId).invoke() }
                        )
                        // Disabled while a reply is streaming, so an edit cannot start in the
                        // middle of generation.
                        IconButton(
                            onClick = StartEditingAction(msg, isStreaming, editingMessageId, editingText),
                            modifier = Modifier.size(34.dp).testTag("dalvelio_ai_edit_user_msg"),
                            enabled = !isStreaming.value,
                            content = { EditIconContent(subtleText).invoke() }
                        )
                    }
                }
            }
        } else {
            // Only the last entry of messages can count as in progress. For example, with five
            // messages, the row at index 4 is generating while isStreaming is true, and the row at
            // index 3 is treated as finished even during streaming.
            val isLastMessage = index == messages.lastIndex
            val isCurrentGenerating = isLastMessage && isStreaming.value
            // The shimmer shows only until the first character arrives. On the last row while
            // streaming, text "" shows the shimmer, and text "Hi" shows the text straight away.
            val showThinking = isCurrentGenerating && msg.text.isEmpty()
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    GeminiSparkleAvatar(geminiGradient, isCurrentGenerating)
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        if (showThinking) {
                            // The placeholder colour is chosen by the isDark flag.
                            val shimmerColor = if (isDark) Color(0xFF282A2C) else Color(0xFFE8EDF5)

                            GeminiThinkingShimmer(shimmerColor)
                        } else {
                            // The marker is removed before display, and the result is trimmed. For
                            // example, "Ask the support team [OPEN_SUPPORT]" is shown as "Ask the
                            // support team".
                            val cleanText = msg.text.replace("[OPEN_SUPPORT]", "").trim()
                            // Offer live support once the reply is complete and it mentions the support team
                            val showContactSupport = !isCurrentGenerating && (
                                msg.text.contains("[OPEN_SUPPORT]") ||
                                cleanText.contains("\u0627\u0644\u062f\u0639\u0645 \u0627\u0644\u0641\u0646\u064a") ||
                                cleanText.contains("\u0645\u0648\u0638\u0641 \u0627\u0644\u062f\u0639\u0645") ||
                                cleanText.contains("technical support", ignoreCase = true) ||
                                cleanText.contains("support team", ignoreCase = true)
                            )
                            // The text grows in place as streaming updates msg.text, because this
                            // row recomposes with each new value.
                            SelectionContainer {
                                Text(cleanText, color = primaryText, fontSize = 15.sp, lineHeight = 24.sp)
                            }
                            // The button appears only when the reply is finished, so it does not
                            // flicker in while text is still streaming. Clicking it hands the
                            // showLiveSupportTab holder to ShowLiveSupportTabAction.
                            if (showContactSupport) {
                                Surface(
                                    onClick = ShowLiveSupportTabAction(showLiveSupportTab),
                                    modifier = Modifier
                                        .padding(top = 6.dp)
                                        .border(1.2.dp, Color(0xFFE3C15A), RoundedCornerShape(12.dp)),
                                    shape = RoundedCornerShape(12.dp),
                                    color = Color(0xFF0E2F6B),
                                    content = ComposableSingletonsDalvelioAiAssistantScreen.lambda_2
                                )
                            }
                        }
                        // Source chips are shown only once the reply is finished and only when
                        // sources exist. WebSourcesRow gets the uriHandler, so the chips can open
                        // links.
                        if (msg.webSources.isNotEmpty() && !isCurrentGenerating) {
                            FlowRow(
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalArrangement = Arrangement.spacedBy(6.dp)
                            ) {
                                WebSourcesRow(msg.webSources, chipBg, uriHandler, geminiBlue, primaryText)
                            }
                        }
                        // The copy and regenerate buttons appear only under a finished, non-blank
                        // reply. A reply that ended with empty or whitespace-only text gets no
                        // buttons.
                        if (!showThinking && !isCurrentGenerating && msg.text.isNotBlank()) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(2.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                IconButton(
                                    onClick = CopyMessageAction(msg, clipboard, scope, copiedMessageId),
                                    modifier = Modifier.size(36.dp),
                                    content = { CopyIconContent(msg, geminiBlue, subtleText, copiedMessageId).invoke() }
                                )
                                // Regenerate is offered only on the last message. It passes every
                                // shared holder to regenerateMessage, including activeStreamJob
                                // and the quota and API key dialog flags.
                                if (isLastMessage) {
                                    IconButton(
                                        onClick = { regenerateMessage(messages, activeConversation, isStreaming, conversations, scope, activeConversationId, pendingAttachments, inputText, editingMessageId, context, state, repository, providerMode, webSearchEnabled, thinkingLevel, assistantLanguage, historyStore, isMandatoryQuotaDialog, showApiKeyDialog, activeStreamJob) },
                                        modifier = Modifier.size(36.dp)
                                    ) { Icon(Icons.Rounded.Refresh, "إعادة توليد الرد", Modifier.size(16.dp), tint = subtleText) }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
