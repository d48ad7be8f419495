/*
 * Renders the whole assistant screen as one callable composable: a top bar, a two-way tab switch,
 * then either the live support panel or the chat list with its message composer. Every piece of
 * state arrives through the constructor, mostly as MutableState holders owned by the caller.
 * Writes made here, such as menu flags, provider mode, input text and tab choice, recompose the
 * caller and are seen by the helpers this class passes them to. Sending, stopping and starting a
 * new chat go to dispatchPrompt, stopGeneration and startNewChat, each given the same shared
 * holders. Each message row and each pending attachment chip is drawn by a content object built
 * per item and invoked with the lazy item scope and its index.
 */
package com.dalvelio.calrolin.ai

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.dalvelio.calrolin.support.DalvelioLiveSupportPanel
import kotlinx.coroutines.launch
import localization.appFontFamily
import localization.localizedText

/**
 * Holds the colours, services and state holders the screen needs, so that invoke can be called
 * with only the scaffold padding. Plain constructor values such as messages, activeConversation
 * and isDark stay fixed for the life of an instance. The MutableState fields are read inside
 * composition, so each change to them recomposes the parts that read them.
 */
class DalvelioAiAssistantScreenLambda internal constructor(
    private val chipBg: Color,
    private val subtleText: Color,
    private val state: com.syromex.calrolin.ui.state.PumpUiState,
    private val messages: List<DalvelioChatMessage>,
    private val listState: androidx.compose.foundation.lazy.LazyListState,
    private val userBubbleBg: Color,
    private val primaryText: Color,
    private val activeConversation: DalvelioConversation,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val context: Context,
    private val repository: PumpDatabaseRepository,
    private val assistantLanguage: androidx.compose.runtime.MutableState<DalvelioAssistantLanguage>,
    private val historyStore: DalvelioChatHistoryStore,
    private val canvasBg: Color,
    private val clipboard: androidx.compose.ui.platform.ClipboardManager,
    private val isDark: Boolean,
    private val uriHandler: androidx.compose.ui.platform.UriHandler,
    private val drawerState: DrawerState,
    private val showModeMenu: androidx.compose.runtime.MutableState<Boolean>,
    private val secondaryText: Color,
    private val providerMode: androidx.compose.runtime.MutableState<DalvelioAiProviderMode>,
    private val aiPrefs: SharedPreferences,
    private val onBack: () -> Unit,
    private val activeStreamJob: androidx.compose.runtime.MutableState<kotlinx.coroutines.Job?>,
    private val isStreaming: androidx.compose.runtime.MutableState<Boolean>,
    private val editingMessageId: androidx.compose.runtime.MutableState<String?>,
    private val pendingAttachments: androidx.compose.runtime.MutableState<List<DalvelioMediaAttachment>>,
    private val conversations: androidx.compose.runtime.MutableState<List<DalvelioConversation>>,
    private val activeConversationId: androidx.compose.runtime.MutableState<String?>,
    private val activeDrawerItemBg: Color,
    private val showLiveSupportTab: androidx.compose.runtime.MutableState<Boolean>,
    private val activeDrawerItemFg: Color,
    private val geminiGradient: Brush,
    private val geminiBlue: Color,
    private val editingText: androidx.compose.runtime.MutableState<String>,
    private val inputText: androidx.compose.runtime.MutableState<String>,
    private val webSearchEnabled: androidx.compose.runtime.MutableState<Boolean>,
    private val thinkingLevel: androidx.compose.runtime.MutableState<DalvelioThinkingLevel>,
    private val isMandatoryQuotaDialog: androidx.compose.runtime.MutableState<Boolean>,
    private val showApiKeyDialog: androidx.compose.runtime.MutableState<Boolean>,
    private val copiedMessageId: androidx.compose.runtime.MutableState<String?>,
    private val pillBg: Color,
    private val showAttachMenu: androidx.compose.runtime.MutableState<Boolean>,
    private val photoPickerLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, *>,
    private val documentPickerLauncher: androidx.activity.compose.ManagedActivityResultLauncher<String, *>,
    private val showLiveVoice: androidx.compose.runtime.MutableState<Boolean>
) {
    // Used as the scaffold content lambda. innerPadding is applied first so the enclosing
    // scaffold's bars are not overlapped. imePadding then shrinks the column while the keyboard is
    // open, which keeps the composer above it.
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(innerPadding)
                .imePadding()
        ) {

            // ── Top bar: drawer menu, model selector, new chat and back ──────
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // drawerState.open is a suspending animation, so it has to be launched in the
                // coroutine scope rather than called directly from the click callback.
                IconButton(
                    onClick = { scope.launch { drawerState.open() } },
                    modifier = Modifier.testTag("dalvelio_ai_menu_button")
                ) {
                    Icon(Icons.Filled.Menu, contentDescription = null, tint = primaryText)
                }
                // Wrapping the selector and its dropdown in one Box anchors the menu to the
                // selector row rather than to the whole top bar.
                Box {
                    // Tapping anywhere on the selector only sets showModeMenu to true; the
                    // DropdownMenu below reads that flag to decide whether it is expanded.
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(18.dp))
                            .clickable { showModeMenu.value = true }
                            .padding(horizontal = 10.dp, vertical = 5.dp),
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // A fixed 66 by 24 dp frame with a white fill, a one dp border and rounded
                        // corners; the logo sits inside it after 4 dp of horizontal and 2 dp of
                        // vertical padding.
                        Box(
                            modifier = Modifier
                                .width(66.dp)
                                .height(24.dp)
                                .clip(RoundedCornerShape(6.dp))
                                .background(Color.White)
                                .border(1.dp, Color(0xFFC59B27), RoundedCornerShape(6.dp))
                                .padding(horizontal = 4.dp, vertical = 2.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // painterResource is given a raw drawable resource id.
                            // ContentScale.Fit keeps the whole image visible inside the padded
                            // frame without cropping it.
                            Image(
                                painter = painterResource(2131230867),
                                contentDescription = "NORTHWIND",
                                modifier = Modifier.fillMaxSize(),
                                contentScale = ContentScale.Fit
                            )
                        }
                        // The title is passed to localizedText as a pair of strings, in the same
                        // two-argument order used for every localized label on this screen.
                        Text(
                            text = localizedText("\u0646\u064a\u0645\u0628\u0633", "Nimbus"),
                            color = primaryText,
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Bold
                        )
                        // The label of the current provider mode is read from providerMode on each
                        // recomposition, so it changes as soon as a new mode is picked from the
                        // menu.
                        Text(
                            text = localizedText(providerMode.value.labelAr, providerMode.value.labelEn),
                            color = secondaryText,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.Medium
                        )
                        Icon(
                            Icons.Filled.ArrowDropDown,
                            contentDescription = "\u0627\u062e\u062a\u064a\u0627\u0631 \u0627\u0644\u0645\u062d\u0631\u0643",
                            modifier = Modifier.size(18.dp),
                            tint = subtleText
                        )
                    }
                    // Expansion depends only on showModeMenu. Both dismissing by tapping outside
                    // and picking an item reset it to false.
                    DropdownMenu(
                        expanded = showModeMenu.value,
                        onDismissRequest = { showModeMenu.value = false }
                    ) {
                        // Lists every enum entry in declaration order. A pick updates the live
                        // state first, then stores the enum name under the key provider_mode
                        // through apply, which writes asynchronously and does not block the click,
                        // then closes the menu.
                        DalvelioAiProviderMode.entries.forEach { mode ->
                            DropdownMenuItem(
                                text = { Text(localizedText(mode.labelAr, mode.labelEn)) },
                                onClick = {
                                    providerMode.value = mode
                                    aiPrefs.edit().putString("provider_mode", mode.name).apply()
                                    showModeMenu.value = false
                                }
                            )
                        }
                    }
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // startNewChat receives the scope, the stream job, the streaming flag, the
                    // editing id, the pending attachments, the conversation list, the active id
                    // and the drawer state, so that one call can reset all of them together.
                    IconButton(
                        onClick = {
                            startNewChat(
                                scope, activeStreamJob, isStreaming, editingMessageId, pendingAttachments,
                                conversations, activeConversationId, drawerState
                            )
                        },
                        modifier = Modifier.testTag("dalvelio_ai_new_chat_button")
                    ) {
                        Icon(Icons.Filled.Edit, contentDescription = null, tint = primaryText)
                    }
                    // Back goes through stopGenerationAndExit, so stopGeneration runs on the
                    // stream job before onBack leaves the screen.
                    IconButton(
                        onClick = { stopGenerationAndExit() },
                        modifier = Modifier.testTag("dalvelio_ai_back_button")
                    ) {
                        Icon(Icons.Filled.ArrowBack, contentDescription = null, tint = primaryText)
                    }
                }
            }

            // ── Tabs: AI assistant / live support ────────────────────────────
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 12.dp, vertical = 4.dp)
                    .clip(RoundedCornerShape(12.dp))
                    .background(chipBg)
                    .border(1.dp, subtleText.copy(alpha = 0.2f), RoundedCornerShape(12.dp))
                    .padding(3.dp),
                horizontalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Each tab takes half the width through weight(1f). The selected tab is filled
                // with activeDrawerItemBg and labels with activeDrawerItemFg; the other tab is
                // transparent and labels with primaryText.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(9.dp))
                        .background(if (!showLiveSupportTab.value) activeDrawerItemBg else Color.Transparent)
                        .clickable { showLiveSupportTab.value = false }
                        .padding(vertical = 8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = localizedText(
                            "\u2726 \u0627\u0644\u0645\u0633\u0627\u0639\u062f \u0627\u0644\u0630\u0643\u064a",
                            "\u2726 AI Assistant"
                        ),
                        color = if (!showLiveSupportTab.value) activeDrawerItemFg else primaryText,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // Selecting this tab sets showLiveSupportTab to true, which swaps out the message
                // area and removes the composer below.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(9.dp))
                        .background(if (showLiveSupportTab.value) activeDrawerItemBg else Color.Transparent)
                        .clickable { showLiveSupportTab.value = true }
                        .padding(vertical = 8.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = localizedText(
                            "\u062f\u0639\u0645 \u0641\u0646\u064a \u0645\u0628\u0627\u0634\u0631 \u00b7 \u0648\u0627\u062a\u0633\u0627\u0628",
                            "Live Support \u00b7 WhatsApp"
                        ),
                        color = if (showLiveSupportTab.value) activeDrawerItemFg else primaryText,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }

            // ── Messages ─────────────────────────────────────────────────────
            if (showLiveSupportTab.value) {
                // While the live support tab is active, the panel takes all remaining height. The
                // composer is not composed at all because it sits inside the else branch, but the
                // input text and attachments stay in their holders and reappear when the user
                // switches back.
                DalvelioLiveSupportPanel(
                    state = state,
                    modifier = Modifier
                        .weight(1f)
                        .fillMaxWidth()
                )
            } else {
                // An empty message list shows a centred welcome in place of the LazyColumn. Both
                // branches use weight(1f), so the composer stays pinned to the bottom either way.
                if (messages.isEmpty()) {
                    Box(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth()
                            .padding(horizontal = 28.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(12.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            // A 48 dp circular badge filled with the gradient brush, with a 26 dp
                            // white icon centred on top of it.
                            Box(
                                modifier = Modifier
                                    .size(48.dp)
                                    .clip(CircleShape)
                                    .background(geminiGradient),
                                contentAlignment = Alignment.Center
                            ) {
                                Icon(
                                    Icons.Filled.AutoAwesome,
                                    contentDescription = null,
                                    modifier = Modifier.size(26.dp),
                                    tint = Color.White
                                )
                            }
                            // The gradient is applied through the TextStyle brush, so the glyphs
                            // of the heading are painted with it rather than with a single colour.
                            Text(
                                text = localizedText("\u0645\u0631\u062d\u0628\u0627\u064b \u0628\u0643", "Welcome"),
                                style = TextStyle(
                                    brush = geminiGradient,
                                    fontSize = 30.sp,
                                    fontWeight = FontWeight.Bold,
                                    fontFamily = appFontFamily
                                )
                            )
                            Text(
                                text = localizedText(
                                    "\u0643\u064a\u0641 \u0623\u0633\u0627\u0639\u062f\u0643 \u0627\u0644\u064a\u0648\u0645\u061f",
                                    "How can I help you today?"
                                ),
                                color = subtleText,
                                fontSize = 20.sp,
                                fontWeight = FontWeight.Normal
                            )
                        }
                    }
                } else {
                    // listState comes from the caller, so the scroll position outlives this
                    // instance and can also be driven from outside. Items are spaced 18 dp apart
                    // inside 16 dp side padding.
                    LazyColumn(
                        modifier = Modifier
                            .weight(1f)
                            .fillMaxWidth(),
                        state = listState,
                        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp),
                        verticalArrangement = Arrangement.spacedBy(18.dp)
                    ) {
                        // Keys come from messageKey, which returns the message id and ignores the
                        // index, so rows keep their state when messages are inserted or removed.
                        // Two messages with the same id would make LazyColumn throw. The item
                        // lambda drops the message it is handed and passes only the index to
                        // DalvelioAiItemContent, which is built with the list and the shared state
                        // and then invoked with this LazyItemScope.
                        itemsIndexed(messages, key = { index, message -> messageKey(index, message) }) { index, _ ->
                            DalvelioAiItemContent(
                                messages, messages, editingMessageId, userBubbleBg, primaryText, geminiBlue,
                                editingText, activeConversation, scope, context, state, repository,
                                assistantLanguage, historyStore, subtleText, isStreaming, conversations,
                                activeConversationId, pendingAttachments, inputText, providerMode, webSearchEnabled,
                                thinkingLevel, isMandatoryQuotaDialog, showApiKeyDialog, activeStreamJob, canvasBg,
                                clipboard, copiedMessageId, geminiGradient, isDark, showLiveSupportTab, chipBg,
                                uriHandler
                            ).invoke(this, index)
                        }
                    }
                }

                // ── Composer: attachments, input field and actions ───────────
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .navigationBarsPadding()
                        .padding(horizontal = 14.dp, vertical = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // The chip row is composed only while attachments are pending, so an empty
                    // list takes no vertical space above the input.
                    if (pendingAttachments.value.isNotEmpty()) {
                        LazyRow(
                            contentPadding = PaddingValues(horizontal = 2.dp, vertical = 4.dp),
                            horizontalArrangement = Arrangement.spacedBy(8.dp)
                        ) {
                            // Chips are keyed by attachment id. ItemsContent receives both the
                            // current list and its holder, and is given the index to locate the
                            // chip it draws.
                            itemsIndexed(pendingAttachments.value, key = { _, attachment -> attachmentKey(attachment) }) { index, _ ->
                                ItemsContent(pendingAttachments.value, pillBg, primaryText, subtleText, pendingAttachments).invoke(this, index)
                            }
                        }
                    }
                    // A rounded pill filled with pillBg. It holds the text input on top and the
                    // action row beneath, spaced 8 dp apart.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(28.dp))
                            .background(pillBg)
                            .padding(horizontal = 14.dp, vertical = 10.dp),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // The Box stacks the placeholder and the text field at the same start
                        // position, so the placeholder shows through where the field has no text.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 4.dp, vertical = 4.dp),
                            contentAlignment = Alignment.CenterStart
                        ) {
                            // The placeholder shows only while the input is exactly empty. For
                            // example, an input of two spaces has isEmpty false, so the
                            // placeholder hides, yet isNotBlank is also false, so sending stays
                            // disabled unless an attachment is pending.
                            if (inputText.value.isEmpty()) {
                                Text(
                                    text = localizedText(
                                        "\u0627\u0633\u0623\u0644 \u0646\u064a\u0645\u0628\u0633...",
                                        "Ask Nimbus AI..."
                                    ),
                                    color = subtleText,
                                    fontSize = 15.sp
                                )
                            }
                            // Each edit writes straight into inputText, the same holder that the
                            // send button and onKeyboardSend read, so their checks follow the
                            // typed text. The IME action is Send and is routed to onKeyboardSend.
                            // The field grows to at most five lines of 22 sp line height.
                            BasicTextField(
                                value = inputText.value,
                                onValueChange = { inputText.value = it },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .testTag("dalvelio_ai_input"),
                                textStyle = TextStyle(
                                    color = primaryText,
                                    fontSize = 15.sp,
                                    fontFamily = appFontFamily,
                                    lineHeight = 22.sp
                                ),
                                keyboardOptions = KeyboardOptions(imeAction = ImeAction.Send),
                                keyboardActions = KeyboardActions(onSend = { onKeyboardSend(this) }),
                                maxLines = 5,
                                cursorBrush = SolidColor(Color(0xFF4285F4))
                            )
                        }
                        // The left group holds the attach button and the web search chip; the
                        // right group holds the voice button and either send or stop.
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // This Box anchors the attach dropdown to the plus button rather
                                // than to the whole row.
                                Box {
                                    // A 40 dp circle whose fill is chosen between two fixed
                                    // colours by isDark. Tapping it only raises showAttachMenu.
                                    IconButton(
                                        onClick = { showAttachMenu.value = true },
                                        modifier = Modifier
                                            .size(40.dp)
                                            .clip(CircleShape)
                                            .background(Color(if (isDark) 0xFF282A2C else 0xFFE2E8F0))
                                            .testTag("dalvelio_ai_attach_button")
                                    ) {
                                        Icon(Icons.Filled.Add, contentDescription = null, tint = primaryText)
                                    }
                                    DropdownMenu(
                                        expanded = showAttachMenu.value,
                                        onDismissRequest = { showAttachMenu.value = false }
                                    ) {
                                        DropdownMenuItem(
                                            text = { Text(localizedText("\u0635\u0648\u0631\u0629", "Photo")) },
                                            onClick = {
                                                showAttachMenu.value = false
                                                photoPickerLauncher.launch("image/*")
                                            }
                                        )
                                        DropdownMenuItem(
                                            text = { Text(localizedText("\u0645\u0644\u0641", "Document")) },
                                            onClick = {
                                                showAttachMenu.value = false
                                                documentPickerLauncher.launch("*/*")
                                            }
                                        )
                                    }
                                }
                                // Each tap flips webSearchEnabled. When it is on, the chip uses
                                // the active fill, a geminiBlue border at 45 percent alpha,
                                // activeDrawerItemFg for the icon and label, and medium weight
                                // text. When it is off, the fill is transparent, the border is
                                // subtleText at 30 percent, and the weight is normal.
                                Row(
                                    modifier = Modifier
                                        .clip(RoundedCornerShape(20.dp))
                                        .background(if (webSearchEnabled.value) activeDrawerItemBg else Color.Transparent)
                                        .border(
                                            1.dp,
                                            if (webSearchEnabled.value) geminiBlue.copy(alpha = 0.45f)
                                            else subtleText.copy(alpha = 0.3f),
                                            RoundedCornerShape(20.dp)
                                        )
                                        .clickable { webSearchEnabled.value = !webSearchEnabled.value }
                                        .padding(horizontal = 10.dp, vertical = 7.dp)
                                        .testTag("dalvelio_ai_web_search_toggle"),
                                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    Icon(
                                        Icons.Filled.Language,
                                        contentDescription = "\u0627\u0644\u0628\u062d\u062b \u0628\u0627\u0644\u0648\u064a\u0628",
                                        modifier = Modifier.size(16.dp),
                                        tint = if (webSearchEnabled.value) activeDrawerItemFg else subtleText
                                    )
                                    Text(
                                        text = "\u0628\u062d\u062b \u0648\u064a\u0628",
                                        color = if (webSearchEnabled.value) activeDrawerItemFg else subtleText,
                                        fontSize = 12.sp,
                                        fontWeight = if (webSearchEnabled.value) FontWeight.Medium else FontWeight.Normal
                                    )
                                }
                            }
                            Row(
                                horizontalArrangement = Arrangement.spacedBy(6.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                // Opening live voice first calls stopGeneration with the stream
                                // job and streaming flag, and only then raises showLiveVoice.
                                IconButton(
                                    onClick = {
                                        stopGeneration(activeStreamJob, isStreaming)
                                        showLiveVoice.value = true
                                    },
                                    modifier = Modifier
                                        .size(42.dp)
                                        .clip(CircleShape)
                                        .background(geminiGradient)
                                        .testTag("dalvelio_ai_live_voice_button")
                                ) {
                                    Icon(Icons.Filled.Mic, contentDescription = null, tint = Color.White)
                                }
                                // While isStreaming is true the send button is replaced by a stop
                                // button, so the two never appear at the same time.
                                if (isStreaming.value) {
                                    IconButton(
                                        onClick = { stopGeneration(activeStreamJob, isStreaming) },
                                        modifier = Modifier
                                            .size(42.dp)
                                            .clip(CircleShape)
                                            .background(primaryText)
                                            .testTag("dalvelio_ai_stop_button")
                                    ) {
                                        Icon(Icons.Filled.Stop, contentDescription = null, tint = canvasBg)
                                    }
                                } else {
                                    // canSend is true when the text has at least one non-space
                                    // character or an attachment is pending. For example, "hi"
                                    // with no attachments gives true, a single space with one
                                    // attachment gives true, and empty text with no attachments
                                    // gives false.
                                    val canSend = inputText.value.isNotBlank() || pendingAttachments.value.isNotEmpty()
                                    // The current text is passed by value as the last argument
                                    // beside the inputText holder, so dispatchPrompt gets the text
                                    // as it stood at the tap. enabled follows canSend, and because
                                    // this button exists only when not streaming, it applies the
                                    // same conditions as the guard in onKeyboardSend.
                                    IconButton(
                                        onClick = {
                                            dispatchPrompt(
                                                scope, activeConversationId, pendingAttachments, isStreaming,
                                                conversations, inputText, editingMessageId, context, state,
                                                repository, providerMode, webSearchEnabled, thinkingLevel,
                                                assistantLanguage, historyStore, isMandatoryQuotaDialog,
                                                showApiKeyDialog, activeStreamJob, inputText.value
                                            )
                                        },
                                        modifier = Modifier
                                            .size(42.dp)
                                            .clip(CircleShape)
                                            .background(if (canSend) geminiBlue else Color.Transparent)
                                            .testTag("dalvelio_ai_send_button"),
                                        enabled = canSend
                                    ) {
                                        Icon(
                                            Icons.Filled.Send,
                                            contentDescription = null,
                                            tint = if (canSend) Color.White else subtleText
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // also runs onBack only after stopGeneration has returned, so leaving the screen always
    // follows the stop call. The value returned by stopGeneration passes through unchanged.
    private fun stopGenerationAndExit() = stopGeneration(activeStreamJob, isStreaming).also { onBack() }

    // The index parameter matches the key lambda signature of itemsIndexed and is ignored, so a
    // row's key stays the same when its position changes.
    private fun messageKey(index: Int, message: DalvelioChatMessage): Any = message.id

    // Keying by attachment id keeps each chip's identity when an attachment is removed from the
    // middle of the list.
    private fun attachmentKey(attachment: DalvelioMediaAttachment): Any = attachment.id

    // The keyboard path for sending. It repeats the send button's conditions and adds the
    // not-streaming check that the button gets by being hidden while streaming. The
    // KeyboardActionScope argument is not used.
    private fun onKeyboardSend(keyboardActionScope: KeyboardActionScope) {
        if (!isStreaming.value && (inputText.value.isNotBlank() || pendingAttachments.value.isNotEmpty())) {
            // The argument order is the same as in the send button's call, including the current
            // text value passed last as a snapshot of inputText.
            dispatchPrompt(
                scope, activeConversationId, pendingAttachments, isStreaming, conversations, inputText,
                editingMessageId, context, state, repository, providerMode, webSearchEnabled, thinkingLevel,
                assistantLanguage, historyStore, isMandatoryQuotaDialog, showApiKeyDialog, activeStreamJob,
                inputText.value
            )
        }
    }
}
