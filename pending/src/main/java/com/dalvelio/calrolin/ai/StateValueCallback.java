/*
 * Routes one incoming value, together with the captured state, to an input-change, checkbox-change
 * or voice-value handler, and returns that handler's result.
 */
package com.dalvelio.calrolin.ai;

/**
 * One-argument callback on a captured `MutableState`, chosen by
 * {@code kind}: a string value (kinds 0 and 2) or a boolean (kind 1).
 */
public final class StateValueCallback
    implements kotlin.jvm.functions.Function1<java.lang.Object, java.lang.Object> {

    public final int kind;
    public final androidx.compose.runtime.MutableState state;

    public StateValueCallback(androidx.compose.runtime.MutableState state, int kind) {
        super();
        this.kind = kind;
        this.state = state;
    }

    @java.lang.Override
    public Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt$DalvelioAiAssistantScreen$6$1.onInputChange(this.state, (java.lang.String) value);
            case 1:
                {
                    // Unboxing throws NullPointerException on a null value. Kind 0 and the default
                    // instead cast to String, where null passes through to the handler.
                    boolean booleanValue = (java.lang.Boolean) value;
                    return (Object) com.dalvelio.calrolin.ai.DalvelioUserApiKeyStoreKt$DalvelioUserApiKeyDialog$2.onCheckedChange(this.state, booleanValue);
                }
            default:
                return (Object) com.dalvelio.calrolin.ai.DalvelioLiveVoiceOverlayKt.onValueSelected(this.state, (java.lang.String) value);
        }
    }
}
