/*
 * Zero-argument callback bound to one mutable state. By kind, it opens or closes a menu, shows or
 * hides a dialog, reads, clears or resets the state, toggles the API-key dialog's visibility, or
 * runs a click handler, returning the helper's result. Since only the state is captured, one state
 * can back several instances, for example kind 2 to show and kind 3 to hide the same dialog flag.
 */
package com.dalvelio.calrolin.ai;

/** Action on a single captured state, chosen by {@code kind}. */
public final class StateValueSupplier
    implements kotlin.jvm.functions.Function0<java.lang.Object> {

    public final int kind;
    public final androidx.compose.runtime.MutableState state;

    public StateValueSupplier(androidx.compose.runtime.MutableState state, int kind) {
        super();
        this.kind = kind;
        this.state = state;
    }

    @java.lang.Override
    public Object invoke() {
        // Kinds 0 to 7 are explicit; 8 and any other value reach the click handler.
        switch (this.kind) {
            case 0:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$6$1.openMenu(this.state);
            case 1:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$6$1.closeMenu(this.state);
            case 2:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$6$1.showDialog(this.state);
            case 3:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$6$1.hideDialog(this.state);
            case 4:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$6$1.readState(this.state);
            case 5:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$6$1.clearState(this.state);
            case 6:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$6$1.resetState(this.state);
            case 7:
                return (Object) com.dalvelio.calrolin.ai.DalvelioUserApiKeyStoreKt$DalvelioUserApiKeyDialog$2.toggleVisibility(this.state);
            default:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt.onStateClick(this.state);
        }
    }
}
