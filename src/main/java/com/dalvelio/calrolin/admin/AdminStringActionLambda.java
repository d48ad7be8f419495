/*
 * Captures two objects and runs one of three actions when invoked: writing a fixed String into a
 * MutableState, clearing two broadcast input states, or opening a device support chat from a
 * Context with a String.
 */
package com.dalvelio.calrolin.admin;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AdminStringActionLambda implements Function0<Unit> {
    public final Object stateOrContext;
    public final Object text;
    public final int selector;

    /**
     * The general constructor takes the selector first. The types of the other two arguments must
     * match the branch the selector picks.
     */
    public AdminStringActionLambda(int i, Object stateOrContext, Object text) {
        this.selector = i;
        this.stateOrContext = stateOrContext;
        this.text = text;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.selector) {
            case 0:
                DalvelioAdminPanelKt.setText((MutableState) this.stateOrContext, (String) this.text);
                return Unit.INSTANCE;
            case 1:
                // For this selector the second value holds a MutableState, not a String.
                DalvelioAdminPanelKt.clearBroadcastInputs((MutableState) this.stateOrContext, (MutableState) this.text);
                return Unit.INSTANCE;
            // Any selector other than 0 or 1 requires a Context and a String.
            default:
                DalvelioRemoteOverlaysKt.openDeviceSupportChat((Context) this.stateOrContext, (String) this.text);
                return Unit.INSTANCE;
        }
    }

    /**
     * Shortcut for selector 0. The state comes first and the text second, with no selector
     * argument.
     */
    public AdminStringActionLambda(MutableState mutableState, String str) {
        this.selector = 0;
        this.text = str;
        this.stateOrContext = mutableState;
    }
}
