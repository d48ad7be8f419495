package com.dalvelio.calrolin.ai;

import kotlin.jvm.functions.Function0;

/**
 * Dismiss-style action for the live voice overlay. It calls onAction after acting on the model.
 */
public final class AiOverlayActionLambda implements Function0 {
    public final Function0 onAction;

    /**
     * Selector 0 clears the error and then runs. Any other value stops the conversation and
     * dismisses.
     */
    public AiOverlayActionLambda(DalvelioLiveVoiceViewModel model, Function0 onAction, int i) {
        this.selector = i;
        this.model = model;
        this.onAction = onAction;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                return DalvelioLiveVoiceOverlayKt$DalvelioLiveVoiceOverlay$2$2$5$1.clearErrorAndRun$lambda$3$lambda$2$lambda$1(this.model, this.onAction);
            default:
                return DalvelioLiveVoiceOverlayKt.stopConversationAndDismiss(this.model, this.onAction);
        }
    }

    public final DalvelioLiveVoiceViewModel model;
    public final int selector;
}
