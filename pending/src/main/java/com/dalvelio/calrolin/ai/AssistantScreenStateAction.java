/*
 * Zero-argument callback over three Object slots, routed by kind to a drawer callback, a
 * thinking-level selector, a callback-plus-states handler or a three-state handler. The general
 * constructor takes kind from the caller. The three-argument constructor fixes kind 2 and types
 * its arguments so the kind-2 casts hold. Each branch casts the slots to its handler's parameter
 * types at invoke time.
 */
package com.dalvelio.calrolin.ai;

/**
 * Screen action over three captured values, chosen by {@code kind}; their
 * meaning depends on the kind.
 */
public final class AssistantScreenStateAction
    implements kotlin.jvm.functions.Function0<java.lang.Object> {

    public final int kind;
    public final java.lang.Object primary;
    public final java.lang.Object secondary;
    public final java.lang.Object tertiary;

    public AssistantScreenStateAction(
            java.lang.Object primary,
            java.lang.Object secondary,
            java.lang.Object tertiary,
            int kind) {
        super();
        this.kind = kind;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
    }

    /**
     * Stores the Function0 in secondary and the two states in primary and tertiary, the layout
     * case 2 reads back; parameter order differs from slot order.
     */
    public AssistantScreenStateAction(
            kotlin.jvm.functions.Function0 secondary,
            androidx.compose.runtime.MutableState primary,
            androidx.compose.runtime.MutableState tertiary) {
        super();
        this.kind = 2;
        this.secondary = secondary;
        this.primary = primary;
        this.tertiary = tertiary;
    }

    @java.lang.Override
    public Object invoke() {
        // Case 1 expects a thinking level, SharedPreferences and a MutableState in slot order. Any
        // kind above 2 runs the three-state handler, which casts every slot to MutableState.
        switch (this.kind) {
            case 0:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$5$1.onDrawerCallback((kotlinx.coroutines.CoroutineScope) this.primary, (kotlin.jvm.functions.Function0) this.secondary, (androidx.compose.material3.DrawerState) this.tertiary);
            case 1:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$5$1$1$4.selectThinkingLevel((com.dalvelio.calrolin.ai.DalvelioThinkingLevel) this.primary, (android.content.SharedPreferences) this.secondary, (androidx.compose.runtime.MutableState) this.tertiary);
            case 2:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$6$1.onCallbackAction((kotlin.jvm.functions.Function0) this.secondary, (androidx.compose.runtime.MutableState) this.primary, (androidx.compose.runtime.MutableState) this.tertiary);
            default:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$6$1.onStatesAction((androidx.compose.runtime.MutableState) this.primary, (androidx.compose.runtime.MutableState) this.secondary, (androidx.compose.runtime.MutableState) this.tertiary);
        }
    }
}
