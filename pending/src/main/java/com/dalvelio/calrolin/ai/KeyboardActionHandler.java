/*
 * Keyboard-action callback for the chat input that captures the screen's whole send context:
 * thirteen mutable states plus the coroutine scope, a Context, the pump UI state, the pump
 * repository and the chat history store. When the keyboard action fires, it casts its argument to
 * KeyboardActionScope, hands all eighteen captured values and that scope to one screen handler,
 * and returns the result. Because states are held rather than their values, the handler reads and
 * writes live screen state.
 */
package com.dalvelio.calrolin.ai;

/**
 * `(KeyboardActionScope) -> Unit` callback for the text-field
 * `keyboardActions` param.
 */
public final class KeyboardActionHandler
    implements kotlin.jvm.functions.Function1<java.lang.Object, java.lang.Object> {

    /**
     * Field order matches the handler's argument order, with scope fourth, after messages.
     */
    public final androidx.compose.runtime.MutableState pendingSend$delegate;
    public final androidx.compose.runtime.MutableState sendError$delegate;
    public final androidx.compose.runtime.MutableState messages$delegate;
    public final kotlinx.coroutines.CoroutineScope $scope;
    public final androidx.compose.runtime.MutableState streamingReply$delegate;
    public final androidx.compose.runtime.MutableState isSending$delegate;
    public final androidx.compose.runtime.MutableState textToSend$delegate;
    public final android.content.Context context;
    /**
     * uiState and repository are plain references fixed at construction, unlike the states, which
     * are read through their MutableState when the handler runs.
     */
    public final com.syromex.calrolin.ui.state.PumpUiState uiState;
    public final com.syromex.calrolin.data.PumpDatabaseRepository repository;
    public final androidx.compose.runtime.MutableState proVisual$delegate;
    public final androidx.compose.runtime.MutableState showTools$delegate;
    public final androidx.compose.runtime.MutableState mode$delegate;
    public final androidx.compose.runtime.MutableState systemPromptOverride$delegate;
    public final com.dalvelio.calrolin.ai.DalvelioChatHistoryStore historyStore;
    public final androidx.compose.runtime.MutableState attachments$delegate;
    public final androidx.compose.runtime.MutableState historyLoaded$delegate;
    public final androidx.compose.runtime.MutableState inputText$delegate;

    /**
     * This parameter list puts the scope second, while the fields and the handler call place it
     * fourth. Swapping two MutableState arguments here would still compile but would wire the
     * wrong screen state into the handler.
     */
    public KeyboardActionHandler(
            androidx.compose.runtime.MutableState pendingSend$delegate,
            kotlinx.coroutines.CoroutineScope $scope,
            androidx.compose.runtime.MutableState sendError$delegate,
            androidx.compose.runtime.MutableState messages$delegate,
            androidx.compose.runtime.MutableState streamingReply$delegate,
            androidx.compose.runtime.MutableState isSending$delegate,
            androidx.compose.runtime.MutableState textToSend$delegate,
            android.content.Context context,
            com.syromex.calrolin.ui.state.PumpUiState uiState,
            com.syromex.calrolin.data.PumpDatabaseRepository repository,
            androidx.compose.runtime.MutableState proVisual$delegate,
            androidx.compose.runtime.MutableState showTools$delegate,
            androidx.compose.runtime.MutableState mode$delegate,
            androidx.compose.runtime.MutableState systemPromptOverride$delegate,
            com.dalvelio.calrolin.ai.DalvelioChatHistoryStore historyStore,
            androidx.compose.runtime.MutableState attachments$delegate,
            androidx.compose.runtime.MutableState historyLoaded$delegate,
            androidx.compose.runtime.MutableState inputText$delegate) {
        super();
        this.pendingSend$delegate = pendingSend$delegate;
        this.sendError$delegate = sendError$delegate;
        this.messages$delegate = messages$delegate;
        this.$scope = $scope;
        this.streamingReply$delegate = streamingReply$delegate;
        this.isSending$delegate = isSending$delegate;
        this.textToSend$delegate = textToSend$delegate;
        this.context = context;
        this.uiState = uiState;
        this.repository = repository;
        this.proVisual$delegate = proVisual$delegate;
        this.showTools$delegate = showTools$delegate;
        this.mode$delegate = mode$delegate;
        this.systemPromptOverride$delegate = systemPromptOverride$delegate;
        this.historyStore = historyStore;
        this.attachments$delegate = attachments$delegate;
        this.historyLoaded$delegate = historyLoaded$delegate;
        this.inputText$delegate = inputText$delegate;
    }

    @java.lang.Override
    public Object invoke(Object it) {
        // The cast throws ClassCastException if the argument is not a KeyboardActionScope; the
        // scope is passed as the handler's last argument.
        androidx.compose.foundation.text.KeyboardActionScope actionScope = (androidx.compose.foundation.text.KeyboardActionScope) it;
        return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$6$1.onKeyboardAction(this.pendingSend$delegate, this.sendError$delegate, this.messages$delegate, this.$scope, this.streamingReply$delegate, this.isSending$delegate, this.textToSend$delegate, this.context, this.uiState, this.repository, this.proVisual$delegate, this.showTools$delegate, this.mode$delegate, this.systemPromptOverride$delegate, this.historyStore, this.attachments$delegate, this.historyLoaded$delegate, this.inputText$delegate, actionScope);
    }
}
