/*
 * Wraps a voice view model and a follow-up action in a Function0. Selector 0 clears an error and
 * runs the action, and any other value stops the conversation and dismisses.
 */
package com.dalvelio.calrolin.ai;

import kotlin.jvm.functions.Function0;

public final class AiOverlayActionLambda implements Function0 {
    public final Function0 onAction;

    public AiOverlayActionLambda(DalvelioLiveVoiceViewModel model, Function0 onAction, int i) {
        this.selector = i;
        this.model = model;
        this.onAction = onAction;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Both branches pass the same model and action, and differ only in which helper handles
        // them.
        switch (this.selector) {
            case 0:
                ErrorBannerContent.clearErrorAndRun(this.model, this.onAction);
                return kotlin.Unit.INSTANCE;
            default:
                DalvelioLiveVoiceOverlayKt.stopConversationAndDismiss(this.model, this.onAction);
                return kotlin.Unit.INSTANCE;
        }
    }

    public final DalvelioLiveVoiceViewModel model;
    public final int selector;
}
