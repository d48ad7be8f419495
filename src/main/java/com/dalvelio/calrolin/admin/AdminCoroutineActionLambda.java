/*
 * Packs eight admin-panel actions into one Function0. Seven of them launch saves, loads, clears or
 * key changes on a CoroutineScope with three MutableStates. The eighth toggles playback of a
 * support-call recording and updates a counter state. Two constructors fill the same four fields
 * with different types, and invoke casts them back according to selector.
 */
package com.dalvelio.calrolin.admin;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.dalvelio.calrolin.support.DalvelioSupportVoicePlayer;
import com.dalvelio.calrolin.support.SupportCallRecording;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class AdminCoroutineActionLambda implements Function0<Unit> {
    /**
     * This is a MutableState for selectors 0–6 and a Context for selector 7.
     */
    public final Object contextOrStateA;
    /**
     * This is a MutableState for selectors 0–6 and a SupportCallRecording for selector 7.
     */
    public final Object recordingOrStateB;
    public final MutableState stateC;
    public final int selector;
    /**
     * This is a CoroutineScope for selectors 0–6 and a DalvelioSupportVoicePlayer for selector 7.
     */
    public final Object scopeOrPlayer;

    /**
     * The first state argument lands in stateC, the second in contextOrStateA and the third in
     * recordingOrStateB. All of cases 0–6 pass them back to their callee in that same order.
     */
    public AdminCoroutineActionLambda(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, int i) {
        this.selector = i;
        this.scopeOrPlayer = coroutineScope;
        this.stateC = mutableState;
        this.contextOrStateA = mutableState2;
        this.recordingOrStateB = mutableState3;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // Cases 0–6 share one argument shape (scope, stateC, state A, state B) and differ only in
        // which launch function receives it.
        switch (this.selector) {
            case 0:
                DalvelioAdminPanelKt.launchSalesPhoneSave((CoroutineScope) this.scopeOrPlayer, this.stateC, (MutableState) this.contextOrStateA, (MutableState) this.recordingOrStateB);
                return Unit.INSTANCE;
            case 1:
                DalvelioAdminPanelKt.launchRemotePromptSave((CoroutineScope) this.scopeOrPlayer, this.stateC, (MutableState) this.contextOrStateA, (MutableState) this.recordingOrStateB);
                return Unit.INSTANCE;
            case 2:
                DalvelioAdminPanelKt.launchRemoteKeyActivation((CoroutineScope) this.scopeOrPlayer, this.stateC, (MutableState) this.contextOrStateA, (MutableState) this.recordingOrStateB);
                return Unit.INSTANCE;
            case 3:
                DalvelioAdminPanelKt.launchRemoteKeyRemoval((CoroutineScope) this.scopeOrPlayer, this.stateC, (MutableState) this.contextOrStateA, (MutableState) this.recordingOrStateB);
                return Unit.INSTANCE;
            case 4:
                DalvelioAdminPanelKt.launchAgoraIdSave((CoroutineScope) this.scopeOrPlayer, this.stateC, (MutableState) this.contextOrStateA, (MutableState) this.recordingOrStateB);
                return Unit.INSTANCE;
            case 5:
                DalvelioAdminPanelKt.launchRecordingLoad((CoroutineScope) this.scopeOrPlayer, this.stateC, (MutableState) this.contextOrStateA, (MutableState) this.recordingOrStateB);
                return Unit.INSTANCE;
            case 6:
                DalvelioAdminPanelKt.launchAgoraIdClear((CoroutineScope) this.scopeOrPlayer, this.stateC, (MutableState) this.contextOrStateA, (MutableState) this.recordingOrStateB);
                return Unit.INSTANCE;
            // Reached through the second constructor's fixed selector 7. Here stateC is passed
            // last instead of second.
            default:
                DalvelioAdminPanelKt.togglePlaybackAndCount((DalvelioSupportVoicePlayer) this.scopeOrPlayer, (Context) this.contextOrStateA, (SupportCallRecording) this.recordingOrStateB, this.stateC);
                return Unit.INSTANCE;
        }
    }

    /**
     * Fixes selector 7, so only the playback case reads these player, context and recording
     * values.
     */
    public AdminCoroutineActionLambda(DalvelioSupportVoicePlayer dalvelioSupportVoicePlayer, Context context, SupportCallRecording supportCallRecording, MutableState mutableState) {
        this.selector = 7;
        this.scopeOrPlayer = dalvelioSupportVoicePlayer;
        this.contextOrStateA = context;
        this.recordingOrStateB = supportCallRecording;
        this.stateC = mutableState;
    }
}
