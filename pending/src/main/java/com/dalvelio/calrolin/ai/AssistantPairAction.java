/*
 * Zero-argument callback that stores a kind and two untyped values. When invoked, it casts the two
 * values to the parameter types of one of six screen, key-dialog or voice-overlay handlers and
 * returns that handler's result. The creator must pair each kind with values of the matching
 * types. The casts run only at invoke time, so a mismatch shows up as a ClassCastException then,
 * not at construction.
 */
package com.dalvelio.calrolin.ai;

/**
 * Action over two captured values, chosen by {@code kind}; their meaning
 * depends on the kind.
 */
public final class AssistantPairAction
    implements kotlin.jvm.functions.Function0<java.lang.Object> {

    public final int kind;
    /**
     * Held as Object so one class can serve every kind: for kind 0 it is a CoroutineScope, for
     * kind 4 a Context, for kind 2 a Function0.
     */
    public final java.lang.Object primary;
    public final java.lang.Object secondary;

    public AssistantPairAction(int kind, Object primary, Object secondary) {
        super();
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
    }

    @java.lang.Override
    public Object invoke() {
        // Kinds 0 through 4 map to fixed handlers; any other value, including negatives, reaches
        // the voice-overlay close handler.
        switch (this.kind) {
            case 0:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$6$1.openDrawer((kotlinx.coroutines.CoroutineScope) this.primary, (androidx.compose.material3.DrawerState) this.secondary);
            case 1:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$6$1.onStatePairAction((androidx.compose.runtime.MutableState) this.primary, (androidx.compose.runtime.MutableState) this.secondary);
            case 2:
                return (Object) com.dalvelio.calrolin.ai.DalvelioUserApiKeyStoreKt$DalvelioUserApiKeyDialog$2.onDismiss((kotlin.jvm.functions.Function0) this.primary, (kotlin.jvm.functions.Function1) this.secondary);
            case 3:
                return (Object) com.dalvelio.calrolin.ai.DalvelioUserApiKeyStoreKt$DalvelioUserApiKeyDialog$2.onClear((kotlin.jvm.functions.Function1) this.primary, (androidx.compose.runtime.MutableState) this.secondary);
            case 4:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt.onContextAction((android.content.Context) this.primary, (androidx.compose.runtime.MutableState) this.secondary);
            default:
                return (Object) com.dalvelio.calrolin.ai.DalvelioLiveVoiceOverlayKt.onCloseOverlay((com.dalvelio.calrolin.ai.DalvelioLiveVoiceViewModel) this.primary, (androidx.compose.runtime.MutableState) this.secondary);
        }
    }
}
