/*
 * Routes one argument, plus a single captured MutableState, to a handler chosen by mode. The
 * handlers cover draft text, recognized speech text, a guest field, a speech ActivityResult, and a
 * call overlay disposal effect.
 */
package com.dalvelio.calrolin.support;

import androidx.activity.result.ActivityResult;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class SupportPanelCallback implements Function1 {
    public final int switching_field;
    public final MutableState state;

    public SupportPanelCallback(MutableState mutableState, int i) {
        this.switching_field = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        // Every mode shares the same state, but the argument type differs: a String for modes 0 to
        // 2, an ActivityResult for mode 3, and a DisposableEffectScope for any other value; a
        // mismatch throws ClassCastException.
        MutableState state = this.state;
        switch (this.switching_field) {
            case 0:
                return DalvelioLiveSupportPanelKt.onDraftChanged(state, (String) obj);
            case 1:
                return DalvelioLiveSupportPanelKt.onRecognizedText(state, (String) obj);
            case 2:
                return DalvelioLiveSupportPanelKt.onGuestFieldChanged(state, (String) obj);
            case 3:
                return DalvelioLiveSupportPanelKt.onSpeechResult(state, (ActivityResult) obj);
            default:
                return DalvelioSupportCallOverlayKt.onDisposeEffect(state, (DisposableEffectScope) obj);
        }
    }
}
