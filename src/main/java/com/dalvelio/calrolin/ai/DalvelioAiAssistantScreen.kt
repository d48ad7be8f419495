/*
 * Runs the assistant chat. The screen holds all chat state as MutableState objects and passes them
 * to top-level functions, which change them. Conversations are never edited in place: every change
 * builds a new list with map and copy, so Compose sees it. One job and one isStreaming flag gate
 * all sending. Regenerating and editing first cut the conversation back, then reuse
 * dispatchPrompt. The history is written to DalvelioChatHistoryStore when a reply ends and when a
 * conversation is deleted. It is read once, when the screen first composes.
 */
package com.dalvelio.calrolin.ai

import android.app.Application
import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AutoAwesome
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Description
import androidx.compose.material.icons.rounded.Image
import androidx.compose.material.icons.rounded.OpenInNew
import androidx.compose.material3.DrawerState
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.ui.state.PumpUiState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import theme.LocalAppLanguage

/**
 * The AI assistant: drawer (conversations, language and thinking chips, personal key, sign-out), the
 * chat body with its composer, the key dialog and the live-voice overlay. It opens with the
 * simulator's [query], sends it and reports it consumed.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DalvelioAiAssistantScreen(
    uiState: PumpUiState,
    repository: PumpDatabaseRepository,
    query: String?,
    onQueryConsumed: () -> Unit,
    onBack: () -> Unit,
) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val appLang = LocalAppLanguage.current
    // This file reads the provider mode, thinking level and assistant language choices from these
    // preferences. The chip composables also receive them.
    val aiPrefs = remember { context.getSharedPreferences("dalvelio_ai_prefs", Context.MODE_PRIVATE) }
    val historyStore = remember { DalvelioChatHistoryStore(context) }
    // An empty history starts with one fresh conversation. In the code shown the list never
    // becomes empty, because deleting keeps at least one conversation and sending or starting a
    // new chat only adds. That is why first() below cannot fail.
    val conversations = remember { mutableStateOf(historyStore.loadConversations().ifEmpty { listOf(DalvelioConversation()) }) }
    val activeConversationId = remember { mutableStateOf<String?>(conversations.value.first().id) }
    // This is worked out again on every recomposition. It falls back to the first conversation
    // when the active id is null or no longer in the list.
    val activeConversation = conversations.value.firstOrNull { it.id == activeConversationId.value } ?: conversations.value.first()
    // If the preference is missing or holds an unknown name, the mode falls back to AUTO. The
    // thinking level below falls back to LOW the same way.
    val providerMode = remember { mutableStateOf(enumPref(aiPrefs.getString("provider_mode", null), DalvelioAiProviderMode.AUTO)) }
    val thinkingLevel = remember { mutableStateOf(enumPref(aiPrefs.getString("thinking_level", null), DalvelioThinkingLevel.LOW)) }
    // This is keyed on the app language, so switching language reads the choice again. The order
    // is the override saved for that language (key "assistant_language_override_for_" plus the
    // language name), then the general "assistant_language" key, then AUTO.
    val assistantLanguage = remember(appLang) {
        val saved = aiPrefs.getString("assistant_language_override_for_${appLang.name}", null) ?: aiPrefs.getString("assistant_language", null)
        mutableStateOf(enumPref(saved, DalvelioAssistantLanguage.AUTO))
    }
    // This holds the job of the reply being streamed. stopGeneration cancels it, and
    // dispatchPrompt clears it when a reply ends normally.
    val activeStreamJob = remember { mutableStateOf<Job?>(null) }
    // While this is true, dispatchPrompt, regenerateMessage and submitEditedUserMessage all return
    // without doing anything, so only one reply streams at a time.
    val isStreaming = remember { mutableStateOf(false) }
    val editingMessageId = remember { mutableStateOf<String?>(null) }
    val editingText = remember { mutableStateOf("") }
    val inputText = remember { mutableStateOf("") }
    val pendingAttachments = remember { mutableStateOf<List<DalvelioMediaAttachment>>(emptyList()) }
    val webSearchEnabled = remember { mutableStateOf(false) }
    // This is set by copyMessageText and cleared two seconds later.
    val copiedMessageId = remember { mutableStateOf<String?>(null) }
    val showModeMenu = remember { mutableStateOf(false) }
    val showAttachMenu = remember { mutableStateOf(false) }
    val showLiveSupportTab = remember { mutableStateOf(false) }
    val showLiveVoice = remember { mutableStateOf(false) }
    // It is read from the store once. After that it changes only through the key dialog's save and
    // clear callbacks.
    val hasPersonalApiKey = remember { mutableStateOf(DalvelioUserApiKeyStore.hasUserApiKey(context)) }
    // This is true when a spent quota opened the key dialog and there is no personal key.
    // dispatchPrompt sets it, and dismissing the dialog clears it.
    val isMandatoryQuotaDialog = remember { mutableStateOf(false) }
    // The key promo opens by itself until a key is saved or the user asks not to see it again.
    val showApiKeyDialog = remember { mutableStateOf(!hasPersonalApiKey.value && !DalvelioUserApiKeyStore.isDontShowPromoChecked(context)) }
    // GetContent returns a null uri when the user cancels the picker. In that case nothing is
    // loaded. Otherwise the attachment is loaded in a coroutine into pendingAttachments.
    val photoPickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch { loadPhotoAttachment(context, uri, pendingAttachments) }
    }
    val documentPickerLauncher = rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) scope.launch { loadDocumentAttachment(context, uri, pendingAttachments) }
    }
    // The context must be an Application-backed ViewModelStoreOwner, or these casts throw. The
    // view model is scoped to that owner's store, so the provider hands back the same instance
    // each time for that store.
    val liveViewModel = remember {
        ViewModelProvider(context as ViewModelStoreOwner, ViewModelProvider.AndroidViewModelFactory(context.applicationContext as Application))[DalvelioLiveVoiceViewModel::class.java]
    }
    val listState = rememberLazyListState()
    // These are the messages of the active conversation as of this composition. Streaming updates
    // replace the conversation and cause a new composition.
    val messages = activeConversation.messages

    // Each colour below has a dark-mode and a light-mode value, chosen by the dark-mode flag in
    // the simulator's state.
    val isDark = uiState.isDarkMode
    val canvasBg = Color(if (isDark) 0xFF131314 else 0xFFFFFFFF)
    val primaryText = Color(if (isDark) 0xFFE3E3E3 else 0xFF1F1F1F)
    val secondaryText = Color(if (isDark) 0xFFC4C7C5 else 0xFF444746)
    val subtleText = Color(if (isDark) 0xFF8E918F else 0xFF747775)
    val userBubbleBg = Color(if (isDark) 0xFF282A2C else 0xFFE9EEF6)
    val chipBg = Color(if (isDark) 0xFF1E1F20 else 0xFFF0F4F9)
    val activeDrawerItemBg = Color(if (isDark) 0xFF1F3760 else 0xFFD3E3FD)
    val activeDrawerItemFg = Color(if (isDark) 0xFFA8C7FA else 0xFF041E49)
    val geminiBlue = Color(0xFF4285F4)
    val geminiGradient = Brush.linearGradient(listOf(geminiBlue, Color(0xFF9B72CB), Color(0xFFD96570)))

    // The effect is keyed on the query, so it runs again only when a new query arrives. The query
    // is reported consumed before sending. If a reply is already streaming, dispatchPrompt returns
    // without sending, but the query still counts as consumed.
    LaunchedEffect(query) {
        if (!query.isNullOrBlank()) {
            onQueryConsumed()
            dispatchPrompt(
                scope, activeConversationId, pendingAttachments, isStreaming, conversations, inputText, editingMessageId,
                context, uiState, repository, providerMode, webSearchEnabled, thinkingLevel, assistantLanguage, historyStore,
                isMandatoryQuotaDialog, showApiKeyDialog, activeStreamJob, query
            )
        }
    }
    // Follows the newest message, and the reply as it grows.
    LaunchedEffect(activeConversation.id, messages.size, messages.lastOrNull()?.text?.length) {
        // The keys include the length of the last message's text, so every streamed chunk runs the
        // effect again. scrollToItem jumps straight to the item without animating.
        if (messages.isNotEmpty()) listState.scrollToItem(messages.lastIndex)
    }

    // The drawer starts closed. Starting a chat, selecting a conversation and signing out close it
    // through a coroutine, because close() suspends.
    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet(drawerContainerColor = canvasBg) {
                // Each callback captures the screen's shared state, so the drawer changes the same
                // conversations, job and flags that the chat body reads.
                DalvelioAiAssistantDrawerContent(
                    scope, drawerState, activeDrawerItemBg, subtleText, secondaryText, chipBg, activeConversation,
                    activeDrawerItemFg, primaryText, onBack, context, conversations.value, activeConversationId,
                    activeStreamJob, isStreaming, editingMessageId, hasPersonalApiKey.value, isMandatoryQuotaDialog,
                    showApiKeyDialog,
                    startNewChat = {
                        startNewChat(scope, activeStreamJob, isStreaming, editingMessageId, pendingAttachments, conversations, activeConversationId, drawerState)
                    },
                    deleteConversation = { id ->
                        deleteConversation(activeConversationId, activeStreamJob, isStreaming, editingMessageId, conversations, historyStore, id)
                    },
                    signOut = { StopAndSignOutAction(drawerState, it, activeStreamJob, isStreaming) },
                    assistantLanguageOptions = {
                        AssistantLanguageChips(activeDrawerItemBg, chipBg, subtleText, assistantLanguage, aiPrefs, appLang, activeDrawerItemFg, primaryText)
                    },
                    thinkingLevelOptions = {
                        ThinkingLevelChips(activeDrawerItemBg, chipBg, subtleText, aiPrefs, thinkingLevel, activeDrawerItemFg, primaryText)
                    },
                )
            }
        },
    ) {
        // DalvelioAiAssistantScreenLambda builds the chat body from the colours and shared state.
        // It is then called with the Scaffold's innerPadding.
        Scaffold(containerColor = canvasBg) { innerPadding ->
            DalvelioAiAssistantScreenLambda(
                chipBg, subtleText, uiState, messages, listState, userBubbleBg, primaryText, activeConversation, scope,
                context, repository, assistantLanguage, historyStore, canvasBg, LocalClipboardManager.current, isDark,
                LocalUriHandler.current, drawerState, showModeMenu, secondaryText, providerMode, aiPrefs, onBack,
                activeStreamJob, isStreaming, editingMessageId, pendingAttachments, conversations, activeConversationId,
                activeDrawerItemBg, showLiveSupportTab, activeDrawerItemFg, geminiGradient, geminiBlue, editingText,
                inputText, webSearchEnabled, thinkingLevel, isMandatoryQuotaDialog, showApiKeyDialog, copiedMessageId,
                chipBg, showAttachMenu, photoPickerLauncher, documentPickerLauncher, showLiveVoice
            )(innerPadding)
        }
    }

    // saveUserApiKey's Boolean result is passed back, and the personal-key flag is set only when
    // it is true. Dismissing closes the dialog, clears the mandatory flag, and stores the
    // don't-show choice only when it is ticked.
    if (showApiKeyDialog.value) {
        DalvelioUserApiKeyDialog(
            isMandatoryQuotaExhausted = isMandatoryQuotaDialog.value,
            hasExistingKey = hasPersonalApiKey.value,
            onSaveKey = { key -> DalvelioUserApiKeyStore.saveUserApiKey(context, key).also { if (it) hasPersonalApiKey.value = true } },
            onClearKey = {
                DalvelioUserApiKeyStore.clearUserApiKey(context)
                hasPersonalApiKey.value = false
            },
            onDismiss = { dontShowAgain ->
                if (dontShowAgain) DalvelioUserApiKeyStore.setDontShowPromo(context, true)
                showApiKeyDialog.value = false
                isMandatoryQuotaDialog.value = false
            },
        )
    }
    // The overlay gets a context snapshot built from the current simulator state. englishOnly is
    // true only for an explicit ENGLISH choice, so AUTO gives false.
    if (showLiveVoice.value) {
        DalvelioLiveVoiceOverlay(
            liveViewModel,
            onDismiss = { showLiveVoice.value = false },
            eliteContextBlock = DalvelioAiService.buildContextSnapshot(uiState),
            englishOnly = assistantLanguage.value == DalvelioAssistantLanguage.ENGLISH,
        )
    }
}

/**
 * declaringJavaClass gives the enum class even for constants that have their own bodies, so
 * enumConstants is not null. Names must match exactly, including case. A null saved value never
 * matches and gives the default.
 */
private fun <E : Enum<E>> enumPref(saved: String?, default: E): E =
    default.declaringJavaClass.enumConstants!!.firstOrNull { it.name == saved } ?: default

/** Cancels the running reply, keeping what has arrived. */
fun stopGeneration(activeStreamJob: MutableState<Job?>, isStreaming: MutableState<Boolean>) {
    // When the job is cancelled, dispatchPrompt catches the CancellationException and skips its
    // own reset. That is why this function resets the job and the flag itself. The text already
    // streamed stays in the reply.
    activeStreamJob.value?.cancel()
    activeStreamJob.value = null
    isStreaming.value = false
}

/** Opens an empty conversation (the active one when it is still empty) and closes the drawer. */
fun startNewChat(
    scope: CoroutineScope,
    activeStreamJob: MutableState<Job?>,
    isStreaming: MutableState<Boolean>,
    editingMessageId: MutableState<String?>,
    pendingAttachments: MutableState<List<DalvelioMediaAttachment>>,
    conversations: MutableState<List<DalvelioConversation>>,
    activeConversationId: MutableState<String?>,
    drawerState: DrawerState,
) {
    // The running reply is stopped before the switch, so no stream keeps writing while another
    // conversation is in view.
    stopGeneration(activeStreamJob, isStreaming)
    editingMessageId.value = null
    pendingAttachments.value = emptyList()
    // If the active conversation has no messages yet, it is reused, so repeated taps do not pile
    // up empty chats. Otherwise a new conversation goes to the front of the list. Neither case
    // saves the history here.
    val empty = conversations.value.firstOrNull { it.id == activeConversationId.value && it.messages.isEmpty() }
        ?: DalvelioConversation().also { conversations.value = listOf(it) + conversations.value }
    activeConversationId.value = empty.id
    scope.launch { drawerState.close() }
}

/** Makes conversation [id] the active one: a reply still being written stops, edit mode ends and the drawer closes. */
fun selectConversation(
    scope: CoroutineScope,
    activeConversationId: MutableState<in String>,
    activeStreamJob: MutableState<Job?>,
    isStreaming: MutableState<Boolean>,
    editingMessageId: MutableState<String?>,
    drawerState: DrawerState,
    id: String,
) {
    // The stream is stopped before switching, for the same reason as in startNewChat.
    stopGeneration(activeStreamJob, isStreaming)
    editingMessageId.value = null
    activeConversationId.value = id
    scope.launch { drawerState.close() }
}

/**
 * Removes conversation [id] and saves the history. Removing the active one stops its reply and
 * makes the first remaining conversation active, or a new one when none is left; edit mode ends.
 */
fun deleteConversation(
    activeConversationId: MutableState<in String>,
    activeStreamJob: MutableState<Job?>,
    isStreaming: MutableState<Boolean>,
    editingMessageId: MutableState<String?>,
    conversationsState: MutableState<List<DalvelioConversation>>,
    historyStore: DalvelioChatHistoryStore,
    id: String,
) {
    editingMessageId.value = null
    // ifEmpty keeps the list from ever being empty. Deleting the only conversation leaves one new
    // empty conversation, which the code below makes active.
    val remaining = conversationsState.value.filter { it.id != id }.ifEmpty { listOf(DalvelioConversation()) }
    conversationsState.value = remaining
    // The reply is stopped only when the active conversation is the one deleted. Deleting any
    // other conversation lets the current reply keep streaming.
    if (activeConversationId.value == id) {
        stopGeneration(activeStreamJob, isStreaming)
        activeConversationId.value = remaining.first().id
    }
    // The history is saved right away, so the deletion persists even if no message is sent
    // afterwards.
    historyStore.saveConversations(remaining)
}

/**
 * Sends [text] with the pending attachments in the active conversation: the user's message and an
 * empty reply are added, the reply fills as it streams, and the history is saved when it ends. A
 * spent shared quota opens the key dialog, mandatory while no personal key is saved.
 */
fun dispatchPrompt(
    scope: CoroutineScope,
    activeConversationId: MutableState<String?>,
    pendingAttachments: MutableState<List<DalvelioMediaAttachment>>,
    isStreaming: MutableState<Boolean>,
    conversations: MutableState<List<DalvelioConversation>>,
    inputText: MutableState<String>,
    editingMessageId: MutableState<String?>,
    context: Context,
    state: PumpUiState,
    repository: PumpDatabaseRepository,
    providerMode: MutableState<DalvelioAiProviderMode>,
    webSearchEnabled: MutableState<Boolean>,
    thinkingLevel: MutableState<DalvelioThinkingLevel>,
    assistantLanguage: MutableState<DalvelioAssistantLanguage>,
    historyStore: DalvelioChatHistoryStore,
    isMandatoryQuotaDialog: MutableState<Boolean>,
    showApiKeyDialog: MutableState<Boolean>,
    activeStreamJob: MutableState<Job?>,
    text: String,
) {
    val prompt = text.trim()
    val attachments = pendingAttachments.value
    // A second send while streaming is ignored. A blank prompt is accepted when there are
    // attachments.
    if (isStreaming.value || (prompt.isEmpty() && attachments.isEmpty())) return
    // If the active id is null or no longer in the list, a new conversation is put at the front
    // and becomes active.
    val conversation = conversations.value.firstOrNull { it.id == activeConversationId.value }
        ?: DalvelioConversation().also { conversations.value = listOf(it) + conversations.value }
    activeConversationId.value = conversation.id
    val userMessage = DalvelioChatMessage(isUser = true, text = prompt, attachments = attachments)
    val reply = DalvelioChatMessage(isUser = false, text = "")
    // Only the first message sets the title. It uses the prompt, or the first attachment's name
    // when the prompt is blank (the guard above ensures one exists), cut to 40 characters. Later
    // messages keep the existing title.
    val title = if (conversation.messages.isEmpty()) prompt.ifEmpty { attachments.first().displayName }.take(40) else conversation.title
    // The user message and the empty reply are added in one update. The empty reply is the
    // placeholder that the stream fills by its id.
    conversations.value = conversations.value.map {
        if (it.id == conversation.id) it.copy(title = title, messages = it.messages + userMessage + reply, updatedAtMs = System.currentTimeMillis()) else it
    }
    inputText.value = ""
    pendingAttachments.value = emptyList()
    editingMessageId.value = null
    DalvelioUserStyleMemory.observeUserMessage(context, prompt)
    // The flag is set before launching, so a send that arrives while the job starts is already
    // blocked.
    isStreaming.value = true
    activeStreamJob.value = scope.launch {
        val result = try {
            // The history passed here is the conversation's messages captured before this turn.
            // For a conversation holding [u0, a0], the service gets [u0, a0] plus the new prompt
            // as a separate argument. Each partial text launches its own coroutine, which hands it
            // to updateAssistantMessage for the reply's id.
            DalvelioAiService.sendMessageStreaming(
                context, prompt, attachments, conversation.messages, state, repository, providerMode.value,
                webSearchEnabled.value, thinkingLevel.value, assistantLanguage.value,
            ) { partial -> scope.launch { updateAssistantMessage(conversations, conversation, reply.id, partial) } }
        } catch (e: CancellationException) {
            // A null result marks cancellation. The reply keeps the text streamed so far, and
            // stopGeneration has already reset the job and the flag.
            null
        } catch (e: Exception) {
            // Any other failure becomes an error text inside the reply bubble, so the failure does
            // not leave the coroutine.
            DalvelioGeminiStreamResult("⚠️ تعذّر الحصول على رد من المساعد: ${e.message}")
        }
        if (result != null) {
            // The final result replaces the streamed partial text and adds any web sources.
            conversations.value = conversations.value.map { conv ->
                if (conv.id != conversation.id) conv else conv.copy(messages = conv.messages.map {
                    if (it.id == reply.id) it.copy(text = result.text, webSources = result.webSources) else it
                })
            }
            // A spent quota opens the key dialog. The dialog is mandatory only when no personal
            // key is saved at this moment.
            if (result.quotaExhausted) {
                isMandatoryQuotaDialog.value = !DalvelioUserApiKeyStore.hasUserApiKey(context)
                showApiKeyDialog.value = true
            }
            isStreaming.value = false
            activeStreamJob.value = null
        }
        // Saving is a plain call, not a suspending one, so it runs even after cancellation. A
        // stopped reply is therefore saved with its partial text.
        historyStore.saveConversations(conversations.value)
    }
}

/** Resends the last question: the conversation is cut back to before it and it goes out again. */
fun regenerateMessage(
    messages: List<DalvelioChatMessage>,
    activeConversation: DalvelioConversation?,
    isStreaming: MutableState<Boolean>,
    conversations: MutableState<List<DalvelioConversation>>,
    scope: CoroutineScope,
    activeConversationId: MutableState<String?>,
    pendingAttachments: MutableState<List<DalvelioMediaAttachment>>,
    inputText: MutableState<String>,
    editingMessageId: MutableState<String?>,
    context: Context,
    state: PumpUiState,
    repository: PumpDatabaseRepository,
    providerMode: MutableState<DalvelioAiProviderMode>,
    webSearchEnabled: MutableState<Boolean>,
    thinkingLevel: MutableState<DalvelioThinkingLevel>,
    assistantLanguage: MutableState<DalvelioAssistantLanguage>,
    historyStore: DalvelioChatHistoryStore,
    isMandatoryQuotaDialog: MutableState<Boolean>,
    showApiKeyDialog: MutableState<Boolean>,
    activeStreamJob: MutableState<Job?>,
) {
    // This finds the index of the last user message. It is -1 when there is none, and the guard
    // below returns in that case.
    val index = messages.indexOfLast { it.isUser }
    if (isStreaming.value || activeConversation == null || index < 0) return
    // For messages [u0, a0, u1, a1], index 2 keeps [u0, a0] and makes u1's attachments pending
    // again. u1's text is then sent, so the resend carries the same attachments.
    cutConversation(conversations, activeConversation, messages, index, pendingAttachments)
    dispatchPrompt(
        scope, activeConversationId, pendingAttachments, isStreaming, conversations, inputText, editingMessageId, context,
        state, repository, providerMode, webSearchEnabled, thinkingLevel, assistantLanguage, historyStore,
        isMandatoryQuotaDialog, showApiKeyDialog, activeStreamJob, messages[index].text
    )
}

/** Replaces the user message at [messageIndex] with [newText] and resends from there; later turns are dropped. */
fun submitEditedUserMessage(
    messages: List<DalvelioChatMessage>,
    activeConversation: DalvelioConversation?,
    isStreaming: MutableState<Boolean>,
    conversations: MutableState<List<DalvelioConversation>>,
    editingMessageId: MutableState<String?>,
    editingText: MutableState<String>,
    scope: CoroutineScope,
    activeConversationId: MutableState<String?>,
    pendingAttachments: MutableState<List<DalvelioMediaAttachment>>,
    inputText: MutableState<String>,
    context: Context,
    state: PumpUiState,
    repository: PumpDatabaseRepository,
    providerMode: MutableState<DalvelioAiProviderMode>,
    webSearchEnabled: MutableState<Boolean>,
    thinkingLevel: MutableState<DalvelioThinkingLevel>,
    assistantLanguage: MutableState<DalvelioAssistantLanguage>,
    historyStore: DalvelioChatHistoryStore,
    isMandatoryQuotaDialog: MutableState<Boolean>,
    showApiKeyDialog: MutableState<Boolean>,
    activeStreamJob: MutableState<Job?>,
    messageIndex: Int,
    msg: DalvelioChatMessage,
    newText: String,
) {
    // An edit to blank text is accepted only when the original message has attachments, because
    // those are sent again.
    if (isStreaming.value || activeConversation == null || (newText.isBlank() && msg.attachments.isEmpty())) return
    // The cut restores the original message's attachments, so the edited text goes out with them.
    // dispatchPrompt then clears the edit mode.
    cutConversation(conversations, activeConversation, messages, messageIndex, pendingAttachments)
    editingText.value = ""
    dispatchPrompt(
        scope, activeConversationId, pendingAttachments, isStreaming, conversations, inputText, editingMessageId, context,
        state, repository, providerMode, webSearchEnabled, thinkingLevel, assistantLanguage, historyStore,
        isMandatoryQuotaDialog, showApiKeyDialog, activeStreamJob, newText
    )
}

/** Keeps the conversation's messages before [index] and puts that message's attachments back as pending. */
private fun cutConversation(
    conversations: MutableState<List<DalvelioConversation>>,
    conversation: DalvelioConversation,
    messages: List<DalvelioChatMessage>,
    index: Int,
    pendingAttachments: MutableState<List<DalvelioMediaAttachment>>,
) {
    // The cut uses the caller's message list, not the conversation's own list. take(index) keeps
    // the messages at positions 0 to index-1.
    conversations.value = conversations.value.map { if (it.id == conversation.id) it.copy(messages = messages.take(index)) else it }
    // The index must be within the message list, or this line throws. Both callers pass the
    // position of an existing message.
    pendingAttachments.value = messages[index].attachments
}

/** Puts [text] on the clipboard and marks message [id] as copied for two seconds. */
fun copyMessageText(clipboard: ClipboardManager, scope: CoroutineScope, copiedMessageId: MutableState<String?>, id: String, text: String) {
    // The "[OPEN_SUPPORT]" marker is removed and the text trimmed before copying, so only the
    // visible text reaches the clipboard.
    clipboard.setText(AnnotatedString(text.replace("[OPEN_SUPPORT]", "").trim()))
    copiedMessageId.value = id
    scope.launch {
        delay(2000)
        // The mark is cleared only if the same message is still marked. If another message is
        // copied within the two seconds, that newer mark keeps its own two seconds.
        if (copiedMessageId.value == id) copiedMessageId.value = null
    }
}

/** The assistant's round avatar; its sparkle dims while the reply is being written. */
@Composable
internal fun GeminiSparkleAvatar(geminiGradient: Brush, isGenerating: Boolean) {
    Box(Modifier.size(30.dp).clip(CircleShape).background(geminiGradient), contentAlignment = Alignment.Center) {
        // The icon is drawn at 60% alpha while a reply is being generated and fully opaque
        // otherwise.
        Icon(Icons.Filled.AutoAwesome, null, Modifier.size(18.dp), tint = Color.White.copy(alpha = if (isGenerating) 0.6f else 1f))
    }
}

/** Placeholder lines shown until the first words of a reply arrive. */
@Composable
internal fun GeminiThinkingShimmer(shimmerColor: Color) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // This draws three bars at 100%, 80% and 55% of the width.
        listOf(1f, 0.8f, 0.55f).forEach { fraction ->
            Box(Modifier.fillMaxWidth(fraction).height(12.dp).clip(RoundedCornerShape(6.dp)).background(shimmerColor))
        }
    }
}

/** An attachment's pill: its kind, its name and, while it is still pending, a remove button. */
@Composable
internal fun AttachmentPillChip(
    attachment: DalvelioMediaAttachment,
    pillBg: Color,
    primaryText: Color,
    subtleText: Color,
    onRemove: (() -> Unit)? = null,
) {
    Row(
        Modifier.clip(RoundedCornerShape(14.dp)).background(pillBg).padding(horizontal = 10.dp, vertical = 6.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Images get the image icon. Every other attachment gets the document icon.
        Icon(if (attachment.isImage) Icons.Rounded.Image else Icons.Rounded.Description, null, Modifier.size(16.dp), tint = subtleText)
        // Names longer than 150 dp are cut off with an ellipsis on a single line.
        Text(attachment.displayName, color = primaryText, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.widthIn(max = 150.dp))
        // The remove button appears only when onRemove is passed. Callers leave it out for
        // attachments that have already been sent.
        if (onRemove != null) {
            Icon(Icons.Rounded.Close, "إزالة المرفق", Modifier.size(16.dp).clip(CircleShape).clickable(onClick = onRemove), tint = subtleText)
        }
    }
}

/** The pages a grounded reply cited, each opening in the browser. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun FlowRowScope.WebSourcesRow(
    webSources: List<DalvelioWebSource>,
    chipBg: Color,
    uriHandler: UriHandler,
    geminiBlue: Color,
    primaryText: Color,
) {
    // Each source becomes one chip. Its click handler is an OpenWebSourceAction built from the
    // scope, the uri handler and that source.
    webSources.forEach { source ->
        Row(
            Modifier.clip(RoundedCornerShape(12.dp)).background(chipBg).clickable(onClick = OpenWebSourceAction(this, uriHandler, source))
                .padding(horizontal = 10.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Rounded.OpenInNew, null, Modifier.size(14.dp), tint = geminiBlue)
            // Titles longer than 180 dp are cut off with an ellipsis on a single line.
            Text(source.title, color = primaryText, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.widthIn(max = 180.dp))
        }
    }
}
