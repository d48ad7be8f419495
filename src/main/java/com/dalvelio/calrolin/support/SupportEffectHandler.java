/*
 * Plays two roles as a Function1. Mode 0 is a DisposableEffect body that sets up the voice
 * recorder and player effect. Any other mode receives a boolean permission result and passes it to
 * the microphone permission handler.
 */
package com.dalvelio.calrolin.support;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SupportEffectHandler implements Function1 {
    public final int switching_field;
    /**
     * Holds a DalvelioSupportVoiceRecorder in mode 0 and a Function0 in the other mode.
     */
    public final Object context;
    /**
     * Holds a DalvelioSupportVoicePlayer in mode 0 and a MutableState in the other mode.
     */
    public final Object requestPermission;

    /**
     * Here the mode comes first, before the two captured objects, which are stored in the order
     * given.
     */
    public SupportEffectHandler(int i, Object obj, Object obj2) {
        this.switching_field = i;
        this.context = obj;
        this.requestPermission = obj2;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.switching_field;
        switch (i) {
            case 0:
                DisposableEffectScope $this$DisposableEffect = (DisposableEffectScope) obj;
                return DalvelioLiveSupportPanelKt.recorderPlayerEffect((DalvelioSupportVoiceRecorder) this.context, (DalvelioSupportVoicePlayer) this.requestPermission, $this$DisposableEffect);
            default:
                // obj must be a boxed Boolean, or the cast throws ClassCastException.
                boolean granted = ((Boolean) obj).booleanValue();
                DalvelioLiveSupportPanelKt.onMicPermissionResult((Function0) this.context, (MutableState) this.requestPermission, granted);
                return Unit.INSTANCE;
        }
    }
}
