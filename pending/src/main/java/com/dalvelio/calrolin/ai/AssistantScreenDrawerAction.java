/*
 * Zero-argument drawer callback that holds a drawer state, a coroutine scope, two mutable states
 * and one extra value. That extra value is a Context for kind 0 or a zero-argument callback for
 * kind 1. On invoke it casts the extra value back and forwards everything to the matching handler,
 * with scope and drawer state in the order that handler expects.
 */
package com.dalvelio.calrolin.ai;

/**
 * Drawer action, chosen by {@code kind}: kind 0 captures a Context,
 * kind 1 a callback.
 */
public final class AssistantScreenDrawerAction
    implements kotlin.jvm.functions.Function0<java.lang.Object> {

    public final int kind;
    public final androidx.compose.material3.DrawerState drawerState;
    public final kotlinx.coroutines.CoroutineScope scope;
    /**
     * Typed Object because it holds either a Context or a Function0; invoke relies on kind to cast
     * it back to the right one.
     */
    public final java.lang.Object contextOrCallback;
    public final androidx.compose.runtime.MutableState primaryState;
    public final androidx.compose.runtime.MutableState secondaryState;

    /**
     * Fixes kind to 1, so the stored callback always meets the Function0 cast in the default
     * branch.
     */
    public AssistantScreenDrawerAction(
            androidx.compose.material3.DrawerState drawerState,
            kotlinx.coroutines.CoroutineScope scope,
            kotlin.jvm.functions.Function0 callback,
            androidx.compose.runtime.MutableState primaryState,
            androidx.compose.runtime.MutableState secondaryState) {
        super();
        this.kind = 1;
        this.drawerState = drawerState;
        this.scope = scope;
        this.contextOrCallback = callback;
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
    }

    /**
     * Fixes kind to 0 so the stored Context meets the kind-0 cast. Scope comes before drawer state
     * here, the reverse of the other constructor.
     */
    public AssistantScreenDrawerAction(
            kotlinx.coroutines.CoroutineScope scope,
            androidx.compose.material3.DrawerState drawerState,
            android.content.Context context,
            androidx.compose.runtime.MutableState primaryState,
            androidx.compose.runtime.MutableState secondaryState) {
        super();
        this.kind = 0;
        this.scope = scope;
        this.drawerState = drawerState;
        this.contextOrCallback = context;
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
    }

    @java.lang.Override
    public Object invoke() {
        // Kind 0 passes scope then drawer state; the default branch passes drawer state then
        // scope, matching each handler's signature.
        switch (this.kind) {
            case 0:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$5$1.onDrawerContextAction(this.scope, this.drawerState, (android.content.Context) this.contextOrCallback, this.primaryState, this.secondaryState);
            default:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt.onDrawerItemSelected(this.drawerState, this.scope, (kotlin.jvm.functions.Function0) this.contextOrCallback, this.primaryState, this.secondaryState);
        }
    }
}
