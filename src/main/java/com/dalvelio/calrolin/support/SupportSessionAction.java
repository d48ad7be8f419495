/*
 * Wraps two support session actions that both run against a coroutine scope: mode 0 ends an active
 * call through the call overlay, and mode 1 starts a chat request from the support panel. Two
 * fields are plain Objects because their contents change with the mode. engineerUid is read once
 * before the switch because both branches pass it.
 */
package com.dalvelio.calrolin.support;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import kotlinx.coroutines.CoroutineScope;

public final class SupportSessionAction implements Function0<Unit> {
    public final int switching_field;
    /**
     * Holds a String in mode 0 and a Context in mode 1.
     */
    public final Object context;
    /**
     * Holds a Function0 in mode 0 and a MutableState in mode 1.
     */
    public final Object message;
    public final MutableState engineerUid;
    public final MutableState secondState;
    public final CoroutineScope scope;

    /**
     * Mode 0: the String is stored in context and the Function0 in message, and invoke() casts
     * both back.
     */
    public SupportSessionAction(CoroutineScope coroutineScope, MutableState mutableState, String str, Function0 function0, MutableState mutableState2) {
        this.switching_field = 0;
        this.scope = coroutineScope;
        this.engineerUid = mutableState;
        this.context = str;
        this.message = function0;
        this.secondState = mutableState2;
    }

    /**
     * Mode 1: the third MutableState goes into message and is passed last to startChatRequest.
     */
    public SupportSessionAction(CoroutineScope coroutineScope, Context context, MutableState mutableState, MutableState mutableState2, MutableState mutableState3) {
        this.switching_field = 1;
        this.scope = coroutineScope;
        this.engineerUid = mutableState;
        this.secondState = mutableState2;
        this.context = context;
        this.message = mutableState3;
    }

    @Override
    public final Unit invoke() {
        MutableState engineerUid = this.engineerUid;
        switch (this.switching_field) {
            case 0:
                DalvelioSupportCallOverlayKt.endCall(this.scope, engineerUid, (String) this.context, (Function0) this.message, this.secondState);
                return Unit.INSTANCE;
            default:
                DalvelioLiveSupportPanelKt.startChatRequest(this.scope, (Context) this.context, engineerUid, this.secondState, (MutableState) this.message);
                return Unit.INSTANCE;
        }
    }
}
