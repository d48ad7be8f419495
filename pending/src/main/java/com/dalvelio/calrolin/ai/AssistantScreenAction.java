/*
 * Zero-argument callback that captures the assistant screen's coroutine scope, its drawer state
 * and six mutable states (messages, API, single message, attachments, tools visibility, pending
 * send). It passes all eight unchanged to either a drawer-side or a content-side handler. Both
 * handlers get the same arguments in the same order, so the kinds differ only in which handler
 * runs. Because the MutableState objects themselves are held, a handler reads their values at
 * invoke time, not at construction.
 */
package com.dalvelio.calrolin.ai;

/** Screen action over the shared chat state, chosen by {@code kind}. */
public final class AssistantScreenAction
    implements kotlin.jvm.functions.Function0<java.lang.Object> {

    public final int kind;
    public final kotlinx.coroutines.CoroutineScope $scope;
    public final androidx.compose.runtime.MutableState $messages$delegate;
    public final androidx.compose.runtime.MutableState $api;
    public final androidx.compose.runtime.MutableState $singleMessage;
    public final androidx.compose.runtime.MutableState $attachments$delegate;
    public final androidx.compose.runtime.MutableState $showTools$delegate;
    public final androidx.compose.runtime.MutableState $pendingSend$delegate;
    public final androidx.compose.material3.DrawerState $drawerState;

    public AssistantScreenAction(
            kotlinx.coroutines.CoroutineScope $scope,
            androidx.compose.runtime.MutableState $messages$delegate,
            androidx.compose.runtime.MutableState $api,
            androidx.compose.runtime.MutableState $singleMessage,
            androidx.compose.runtime.MutableState $attachments$delegate,
            androidx.compose.runtime.MutableState $showTools$delegate,
            androidx.compose.runtime.MutableState $pendingSend$delegate,
            androidx.compose.material3.DrawerState $drawerState,
            int kind) {
        super();
        this.kind = kind;
        this.$scope = $scope;
        this.$messages$delegate = $messages$delegate;
        this.$api = $api;
        this.$singleMessage = $singleMessage;
        this.$attachments$delegate = $attachments$delegate;
        this.$showTools$delegate = $showTools$delegate;
        this.$pendingSend$delegate = $pendingSend$delegate;
        this.$drawerState = $drawerState;
    }

    @java.lang.Override
    public Object invoke() {
        // Kind 0 runs the drawer handler; any other value runs the content handler.
        switch (this.kind) {
            case 0:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$5$1.onDrawerAction(this.$scope, this.$messages$delegate, this.$api, this.$singleMessage, this.$attachments$delegate, this.$showTools$delegate, this.$pendingSend$delegate, this.$drawerState);
            default:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$6$1.onContentAction(this.$scope, this.$messages$delegate, this.$api, this.$singleMessage, this.$attachments$delegate, this.$showTools$delegate, this.$pendingSend$delegate, this.$drawerState);
        }
    }
}
