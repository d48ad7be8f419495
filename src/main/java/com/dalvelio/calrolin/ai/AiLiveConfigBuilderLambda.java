/*
 * Holds one captured value and applies it to the argument it receives, chosen by selector. It can
 * configure a LiveGenerationConfig.Builder from a voice option, add prompt text to a
 * Content.Builder, or stop a conversation when a DisposableEffect scope is disposed.
 */
package com.dalvelio.calrolin.ai;

import androidx.compose.runtime.DisposableEffectScope;

import com.google.firebase.ai.type.Content;
import com.google.firebase.ai.type.LiveGenerationConfig;

import kotlin.jvm.functions.Function1;

public final class AiLiveConfigBuilderLambda implements Function1 {
    public final Object value;

    /**
     * The value comes first and the selector second. The value's type must match the selected
     * case.
     */
    public AiLiveConfigBuilderLambda(Object value, int operation) {
        this.selector = operation;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                DalvelioLiveVoiceViewModel.configureLiveGeneration((DalvelioLiveVoiceOption) this.value, (LiveGenerationConfig.Builder) obj);
                return kotlin.Unit.INSTANCE;
            case 1:
                DalvelioLiveVoiceViewModel.addPromptText((String) this.value, (Content.Builder) obj);
                return kotlin.Unit.INSTANCE;
            default:
                // Returns the callee's result rather than Unit, because a DisposableEffect block
                // needs its result.
                return DalvelioLiveVoiceOverlayKt.stopConversationOnDispose((DalvelioLiveVoiceViewModel) this.value, (DisposableEffectScope) obj);
        }
    }

    public final int selector;
}
