/*
 * One-argument callback that forwards a Context, a mutable state, either a coroutine scope or a
 * second mutable state, and the incoming value to a photo-pick, document-pick or permission-result
 * handler. The constructor used decides the kind and so the type held in scopeOrState.
 */
package com.dalvelio.calrolin.ai;

/**
 * One-argument screen callback, chosen by {@code kind}: picked photo and
 * document URIs (0, 1) or a boolean result (2).
 */
public final class AssistantScreenCallback
    implements kotlin.jvm.functions.Function1<java.lang.Object, java.lang.Object> {

    public final int kind;
    public final android.content.Context context;
    public final androidx.compose.runtime.MutableState state;
    // A CoroutineScope for kinds 0 and 1, a MutableState for kind 2.
    public final java.lang.Object scopeOrState;

    /**
     * Always sets kind 2, so the value later given to invoke must be a Boolean, and otherState is
     * stored in scopeOrState.
     */
    public AssistantScreenCallback(
            android.content.Context context,
            androidx.compose.runtime.MutableState state,
            androidx.compose.runtime.MutableState otherState) {
        super();
        this.kind = 2;
        this.context = context;
        this.state = state;
        this.scopeOrState = otherState;
    }

    /**
     * Meant for kinds 0 and 1. The default branch casts scopeOrState to MutableState, so any other
     * kind given here makes invoke throw ClassCastException on the stored CoroutineScope.
     */
    public AssistantScreenCallback(
            kotlinx.coroutines.CoroutineScope scope,
            android.content.Context context,
            androidx.compose.runtime.MutableState state,
            int kind) {
        super();
        this.kind = kind;
        this.scopeOrState = scope;
        this.context = context;
        this.state = state;
    }

    @java.lang.Override
    public Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt.onPhotoPicked((kotlinx.coroutines.CoroutineScope) this.scopeOrState, this.context, this.state, (android.net.Uri) value);
            case 1:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt.onDocumentPicked((kotlinx.coroutines.CoroutineScope) this.scopeOrState, this.context, this.state, (android.net.Uri) value);
            default:
                {
                    // Unboxing throws NullPointerException on a null value and ClassCastException
                    // on a non-Boolean one.
                    boolean booleanValue = (java.lang.Boolean) value;
                    return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt.onPermissionResult(this.context, this.state, (androidx.compose.runtime.MutableState) this.scopeOrState, booleanValue);
                }
        }
    }
}
