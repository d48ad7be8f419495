/*
 * Renders the assistant chat screen's side drawer as one column. From top to bottom it shows a
 * new-chat button, two option groups filled from caller slots, a personal API key entry, a
 * scrolling conversation list, and back and sign-out rows. It keeps no state of its own. Every
 * action writes to MutableState holders passed in or calls the given callbacks, so the caller
 * recomposes from those values. isStreaming links the parts: while it is true, conversation taps
 * do nothing, the active row shows a stop button that cancels activeStreamJob, and sign-out
 * cancels that job before calling signOut.
 */
package com.dalvelio.calrolin.ai

import android.content.Context
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.outlined.ChatBubbleOutline
import androidx.compose.material3.DrawerState
import androidx.compose.material3.HorizontalDivider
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import localization.localized

/**
 * Row highlighting reads activeConversation, while tapping a row writes activeConversationId, so a
 * new selection is shown as active only once the caller passes the matching conversation back in.
 * Drawer closes are launched on scope because DrawerState.close suspends.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ColumnScope.DalvelioAiAssistantDrawerContent(
    scope: CoroutineScope,
    drawerState: DrawerState,
    activeDrawerItemBg: Color,
    subtleText: Color,
    secondaryText: Color,
    chipBg: Color,
    activeConversation: DalvelioConversation?,
    activeDrawerItemFg: Color,
    primaryText: Color,
    onBack: () -> Unit,
    context: Context,
    conversations: List<DalvelioConversation>,
    activeConversationId: MutableState<String?>,
    activeStreamJob: MutableState<Job?>,
    isStreaming: MutableState<Boolean>,
    editingMessageId: MutableState<String?>,
    hasPersonalApiKey: Boolean,
    isMandatoryQuotaDialog: MutableState<Boolean>,
    showApiKeyDialog: MutableState<Boolean>,
    startNewChat: () -> Unit,
    deleteConversation: (String) -> Unit,
    signOut: suspend (Context) -> Unit,
    assistantLanguageOptions: @Composable FlowRowScope.() -> Unit,
    thinkingLevelOptions: @Composable FlowRowScope.() -> Unit
) {
    // The status and navigation bar paddings keep the drawer clear of the system bars, and
    // spacedBy(10.dp) sets one uniform gap between every section.
    Column(
        Modifier
            .fillMaxSize()
            .statusBarsPadding()
            .navigationBarsPadding()
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // ── Primary CTA: New Chat ──
        Surface(
            onClick = { startNewChat() },
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp)
                .testTag("dalvelio_ai_new_chat_drawer_btn"),
            shape = RoundedCornerShape(24.dp),
            color = activeDrawerItemBg
        ) {
            // The tap handler above only calls startNewChat; unlike the key and conversation rows,
            // it does not close the drawer itself.
            Row(
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The description is null because the text beside the icon already labels the
                // button.
                Icon(
                    Icons.Default.Add,
                    contentDescription = null,
                    tint = activeDrawerItemFg,
                    modifier = Modifier.size(18.dp)
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    localized("محادثة جديدة", "New Chat"),
                    color = activeDrawerItemFg,
                    fontWeight = FontWeight.Bold,
                    fontSize = 13.5.sp
                )
            }
        }

        HorizontalDivider(color = subtleText.copy(alpha = 0.2f))

        // ── Assistant language ──
        Text(
            localized("لغة المساعد", "Assistant Language"),
            modifier = Modifier.padding(horizontal = 6.dp),
            color = secondaryText,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
        // Content comes from the caller's slot. Options wrap onto new lines when they overflow the
        // width, with 6dp gaps in both directions.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            content = assistantLanguageOptions
        )

        // ── Thinking level ──
        Text(
            localized("مستوى التفكير (4 مستويات)", "Thinking Level (4 Levels)"),
            modifier = Modifier.padding(horizontal = 6.dp),
            color = secondaryText,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
        // The heading names four levels as fixed text; the options actually shown are whatever
        // thinkingLevelOptions emits.
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalArrangement = Arrangement.spacedBy(6.dp),
            content = thinkingLevelOptions
        )

        HorizontalDivider(color = subtleText.copy(alpha = 0.2f))

        // ── Personal API key ──
        Surface(
            onClick = {
                isMandatoryQuotaDialog.value = false
                showApiKeyDialog.value = true
                scope.launch { drawerState.close() }
            },
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    1.dp,
                    if (hasPersonalApiKey) Color(0xFF0E6F5C) else Color(0xFFC59B27).copy(alpha = 0.7f),
                    RoundedCornerShape(14.dp)
                ),
            shape = RoundedCornerShape(14.dp),
            color = if (hasPersonalApiKey) Color(0xFF0E6F5C).copy(alpha = 0.16f) else chipBg
        ) {
            // The tap handler above sets isMandatoryQuotaDialog to false before raising
            // showApiKeyDialog, so the dialog opened from here is never flagged as mandatory.
            // Border and fill both follow hasPersonalApiKey: one fixed colour with a 16% fill when
            // a key exists, otherwise another fixed colour at 70% alpha over chipBg.
            Row(
                Modifier.padding(horizontal = 12.dp, vertical = 10.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) takes all the width left over, pushing the status mark to the end of
                // the row.
                Text(
                    localized("مفتاح API الشخصي", "Personal API Key"),
                    color = primaryText,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.weight(1f)
                )
                // Shows a check when a key exists and a plus when none does.
                Text(
                    if (hasPersonalApiKey) "✓" else "+",
                    color = subtleText,
                    fontSize = 13.sp
                )
            }
        }

        HorizontalDivider(color = subtleText.copy(alpha = 0.2f))

        // ── Conversations label ──
        Text(
            localized("المحادثات", "Conversations"),
            modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
            color = subtleText,
            fontSize = 12.sp,
            fontWeight = FontWeight.SemiBold
        )

        // weight(1f) gives the list only the height left after the fixed sections, so the list
        // scrolls while the back and sign-out rows stay at the bottom.
        LazyColumn(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // Items are keyed by id so each row's state stays with its conversation across
            // deletions and reorders. Ids must be unique, since LazyColumn rejects duplicate keys.
            // A blank title falls back to the localized new-chat label.
            items(conversations, key = { it.id }) { conv ->
                val title = conv.title.ifBlank { localized("محادثة جديدة", "New Chat") }
                // A null activeConversation makes no row active.
                val active = activeConversation?.id == conv.id
                // The stop button needs both conditions. For example, an active row with
                // isStreaming false shows no button, and a streaming state never shows it on
                // inactive rows.
                val streamingHere = active && isStreaming.value

                // A tap is ignored while streaming, so the user cannot switch conversations
                // mid-stream and must press stop first.
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(12.dp),
                    color = if (active) activeDrawerItemBg else Color.Transparent,
                    onClick = {
                        if (!isStreaming.value) {
                            // Clears any message being edited, so edit mode does not carry over
                            // into another conversation.
                            editingMessageId.value = null
                            activeConversationId.value = conv.id
                            scope.launch { drawerState.close() }
                        }
                    }
                ) {
                    // The end padding shrinks from 12dp to 6dp when the stop button is present,
                    // leaving it room beside the delete button.
                    Row(
                        Modifier.padding(
                            start = 12.dp,
                            top = 12.dp,
                            bottom = 12.dp,
                            end = if (streamingHere) 6.dp else 12.dp
                        ),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            Icons.Outlined.ChatBubbleOutline,
                            null,
                            tint = if (active) activeDrawerItemFg else subtleText,
                            modifier = Modifier.size(15.dp)
                        )
                        Spacer(Modifier.width(10.dp))
                        // The title wraps to at most two lines, then ends with an ellipsis, within
                        // the width left between the icon and the buttons.
                        Text(
                            title,
                            color = if (active) activeDrawerItemFg else primaryText,
                            fontSize = 12.5.sp,
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis,
                            fontWeight = if (active) FontWeight.SemiBold else FontWeight.Normal,
                            modifier = Modifier.weight(1f)
                        )
                        if (streamingHere) {
                            // Cancels the job if there is one, drops the reference, and resets
                            // isStreaming. The reset also hides this button and re-enables row
                            // taps on the next recomposition.
                            TextButton(
                                onClick = {
                                    activeStreamJob.value?.cancel()
                                    activeStreamJob.value = null
                                    isStreaming.value = false
                                },
                                contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp)
                            ) {
                                Text(
                                    "■",
                                    fontSize = 11.sp,
                                    color = activeDrawerItemFg,
                                    fontWeight = FontWeight.Bold
                                )
                            }
                        }
                        // Passes only the id. Removing the conversation and changing the active
                        // one are left to deleteConversation, and this button is not gated by
                        // isStreaming.
                        IconButton(onClick = { deleteConversation(conv.id) }, modifier = Modifier.size(36.dp)) {
                            DeleteIconHelpContent(subtleText)
                        }
                    }
                }
            }
        }

        HorizontalDivider(color = subtleText.copy(alpha = 0.2f))

        // ── Back to simulator ──
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .clickable {
                    // The close is launched without waiting, so onBack runs right away while the
                    // drawer animation is still in progress.
                    scope.launch { drawerState.close() }
                    onBack()
                }
                .padding(horizontal = 12.dp, vertical = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                Icons.Default.PlayArrow,
                "العودة للمحاكي",
                tint = primaryText,
                modifier = Modifier.size(20.dp)
            )
            Text(
                "العودة لمحاكي المضخات",
                color = primaryText,
                fontSize = 13.sp,
                fontWeight = FontWeight.W600
            )
        }

        // ── Bottom: Sign Out ──
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .clickable {
                    // Everything runs in one coroutine, so the steps are strictly ordered.
                    // Cancelling the stream waits until the drawer has finished closing, and
                    // signOut starts only after the streaming state is cleared.
                    scope.launch {
                        drawerState.close()
                        activeStreamJob.value?.cancel()
                        activeStreamJob.value = null
                        isStreaming.value = false
                        // signOut is a suspend call given the Context passed to this composable;
                        // anything it throws surfaces in this launched coroutine.
                        signOut(context)
                    }
                }
                .padding(horizontal = 12.dp, vertical = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The icon and the label at 324 share one fixed colour, which sets the sign-out row
            // apart from the rows that use primaryText.
            Icon(
                Icons.AutoMirrored.Filled.ExitToApp,
                "تسجيل الخروج",
                tint = Color(0xFFB32028),
                modifier = Modifier.size(18.dp)
            )
            Text(
                localized("تسجيل الخروج من الحساب", "Sign Out"),
                color = Color(0xFFB32028),
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold
            )
        }
    }
}
