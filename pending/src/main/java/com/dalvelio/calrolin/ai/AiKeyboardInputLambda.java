/*
 * Bundles three single-argument callbacks in one Function1, chosen by selector. A text change
 * updates two MutableStates, a Content.Builder receives prompt content built from a List and a
 * String, and a keyboard action submits a typed prompt through a voice view model. The captured
 * objects are cast per case when the function is invoked.
 */
package com.dalvelio.calrolin.ai;

import androidx.compose.foundation.text.KeyboardActionScope;
import androidx.compose.runtime.MutableState;

import com.google.firebase.ai.type.Content;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class AiKeyboardInputLambda implements Function1 {
    public final Object first;
    public final Object second;
    public final int selector;

    /**
     * Selector 0 expects two MutableStates. Selector 1 expects a List as first and a String as
     * second.
     */
    public AiKeyboardInputLambda(int i, Object first, Object second) {
        this.selector = i;
        this.first = first;
        this.second = second;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Any selector other than 0 or 1 takes the keyboard path.
        switch (this.selector) {
            case 0:
                String str = (String) obj;
                Object firstValue = this.first;
                return DalvelioUserApiKeyStoreKt$DalvelioUserApiKeyDialog$2.updateKeyInput((MutableState) firstValue, (MutableState) this.second, str);
            case 1:
                return DalvelioAiService.buildUserPromptContent((List) this.first, (String) this.second, (Content.Builder) obj);
            default:
                KeyboardActionScope KeyboardActions = (KeyboardActionScope) obj;
                // In this case the view model sits in second and the MutableState in first, which
                // is the reverse of their argument order in the call.
                return DalvelioLiveVoiceOverlayKt.submitTypedPromptOnKeyboardAction((DalvelioLiveVoiceViewModel) this.second, (MutableState) this.first, KeyboardActions);
        }
    }

    /**
     * Fixes selector 2 and stores the view model in second and the state in first, matching the
     * default case's casts.
     */
    public AiKeyboardInputLambda(DalvelioLiveVoiceViewModel dalvelioLiveVoiceViewModel, MutableState mutableState) {
        this.selector = 2;
        this.second = dalvelioLiveVoiceViewModel;
        this.first = mutableState;
    }
}
