/*
 * Runs one of four call controls on two captured MutableStates: the mute and video toggles in the
 * call overlay, or the audio and video call requests in the support panel. Mode 3 and any higher
 * value both lead to requestVideoCall.
 */
package com.dalvelio.calrolin.support;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class SupportStateAction implements Function0 {
    public final int switching_field;
    public final MutableState firstState;
    public final MutableState secondState;

    public SupportStateAction(MutableState mutableState, MutableState mutableState2, int i) {
        // Both states are passed in the same order to every target, so firstState and secondState
        // must match what the chosen handler expects as its first and second arguments.
        this.switching_field = i;
        this.firstState = mutableState;
        this.secondState = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                return DalvelioSupportCallOverlayKt$DalvelioSupportCallOverlay$7.toggleMute(this.firstState, this.secondState);
            case 1:
                return DalvelioSupportCallOverlayKt$DalvelioSupportCallOverlay$7.toggleVideo(this.firstState, this.secondState);
            case 2:
                return DalvelioLiveSupportPanelKt.requestAudioCall(this.firstState, this.secondState);
            default:
                return DalvelioLiveSupportPanelKt.requestVideoCall(this.firstState, this.secondState);
        }
    }
}
