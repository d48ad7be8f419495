/*
 * Turns a text-field change into an auth gate call: each new String goes, with the same two
 * captured MutableStates, to onUsernameChanged in mode 0 or to onPhoneChanged in any other mode.
 */
package com.dalvelio.calrolin.auth;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

public final class AuthGateStringLambda implements Function1 {
    public final int switching_field;
    public final MutableState firstState;
    public final MutableState secondState;

    public AuthGateStringLambda(MutableState mutableState, MutableState mutableState2, int i) {
        this.switching_field = i;
        this.firstState = mutableState;
        this.secondState = mutableState2;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.switching_field;
        // The argument is cast to String, so this fits only a callback that receives text; the
        // chosen handler's result is returned as is.
        String value = (String) obj;
        switch (i) {
            case 0:
                return DalvelioAuthGateKt.onUsernameChanged(this.firstState, this.secondState, value);
            default:
                return DalvelioAuthGateKt.onPhoneChanged(this.firstState, this.secondState, value);
        }
    }
}
