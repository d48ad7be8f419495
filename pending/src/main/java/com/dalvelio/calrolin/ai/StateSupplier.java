/*
 * Capture-free callback that returns the result of one of two static no-argument helpers, chosen
 * by kind.
 */
package com.dalvelio.calrolin.ai;

/** Argument-free callbacks, chosen by {@code kind}. */
public final class StateSupplier
    implements kotlin.jvm.functions.Function0<java.lang.Object> {

    public final int kind;

    public StateSupplier(int kind) {
        super();
        this.kind = kind;
    }

    @java.lang.Override
    public Object invoke() {
        // Only kind 0 picks the screen helper; every other value runs the voice view model's
        // default action.
        switch (this.kind) {
            case 0:
                return (Object) com.dalvelio.calrolin.ai.DalvelioAiAssistantScreenKt.doNothing();
            default:
                return (Object) com.dalvelio.calrolin.ai.DalvelioLiveVoiceViewModel.defaultAction();
        }
    }
}
