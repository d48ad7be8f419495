/*
 * Carries one of three support-panel actions, each needing three captured values of different
 * types, so all three fields are plain Objects that invoke() casts. Mode 0 discards a voice
 * recording, mode 1 requests audio recording, and any other mode accepts a call.
 */
package com.dalvelio.calrolin.support;

import android.content.Context;

import androidx.activity.compose.ManagedActivityResultLauncher;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class SupportRecorderAction implements Function0 {
    public final int switching_field;
    /**
     * Despite its name, this field holds a MutableState in modes 0 and 2 and a Function0 in mode
     * 1; the Context in mode 1 arrives through firstState.
     */
    public final Object context;
    /**
     * Holds a MutableIntState in mode 0, a ManagedActivityResultLauncher in mode 1 and a
     * MutableState in mode 2.
     */
    public final Object engineerUid;
    public final Object firstState;

    /**
     * The arguments map in order to firstState, context and engineerUid; the caller must supply
     * the types the chosen mode casts to, or invoke() throws ClassCastException.
     */
    public SupportRecorderAction(Object obj, Object obj2, Object obj3, int i) {
        this.switching_field = i;
        this.firstState = obj;
        this.context = obj2;
        this.engineerUid = obj3;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                MutableIntState elapsedSeconds = (MutableIntState) this.engineerUid;
                return DalvelioLiveSupportPanelKt.discardVoiceRecording((DalvelioSupportVoiceRecorder) this.firstState, (MutableState) this.context, elapsedSeconds);
            case 1:
                ManagedActivityResultLauncher cameraLauncher = (ManagedActivityResultLauncher) this.engineerUid;
                return DalvelioLiveSupportPanelKt.requestRecordAudio((Context) this.firstState, (Function0) this.context, cameraLauncher);
            default:
                return DalvelioLiveSupportPanelKt.acceptCall((SupportCallSession) this.firstState, (MutableState) this.context, (MutableState) this.engineerUid);
        }
    }
}
