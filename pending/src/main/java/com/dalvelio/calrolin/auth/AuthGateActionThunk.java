/*
 * Packs one of three no-argument actions into a single Function0 so that it can be used where a
 * click handler is expected. Each constructor stores its captured values and fixes
 * switching_field, and invoke() forwards those values to the matching top-level function. Modes 0
 * and 1 call into the auth gate to start Google sign-in or to handle the Google sign-in click.
 * Mode 2 calls into the live support panel to launch a call attempt. The fields are shared across
 * modes, so their names fit only modes 0 and 1; in mode 2, callback and language hold
 * MutableStates.
 */
package com.dalvelio.calrolin.auth;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import com.syromex.calrolin.ui.theme.AppLanguage;
import com.dalvelio.calrolin.support.DalvelioLiveSupportPanelKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class AuthGateActionThunk implements Function0 {
    /**
     * Set by the constructor to 0, 1 or 2 and never changed afterward; invoke() treats any value
     * other than 0 and 1 as mode 2.
     */
    public final int switching_field;
    public final Context context;
    /**
     * Typed Object because it holds a Function1 in mode 0, a Function0 in mode 1 and a
     * MutableState in mode 2; invoke() casts it back to the current mode's type, so a mismatch
     * throws ClassCastException.
     */
    public final Object callback;
    public final MutableState emailState;
    /**
     * Holds an AppLanguage in modes 0 and 1 and a MutableState in mode 2, and is cast back in
     * invoke().
     */
    public final Object language;
    public final MutableState passwordState;
    public final MutableState busyState;
    public final MutableState resultState;
    public final CoroutineScope scope;

    /**
     * Mode 0: the Function1 becomes callback and the AppLanguage becomes language.
     */
    public AuthGateActionThunk(Context context, CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, Function1 function1, AppLanguage appLanguage) {
        this.switching_field = 0;
        this.context = context;
        this.scope = coroutineScope;
        this.emailState = mutableState;
        this.passwordState = mutableState2;
        this.busyState = mutableState3;
        this.resultState = mutableState4;
        this.callback = function1;
        this.language = appLanguage;
    }

    /**
     * Mode 1: the parameter order differs from mode 0, but each field receives the same kind of
     * value, except that callback gets a Function0.
     */
    public AuthGateActionThunk(CoroutineScope coroutineScope, AppLanguage appLanguage, Context context, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4, Function0 function0) {
        this.switching_field = 1;
        this.scope = coroutineScope;
        this.language = appLanguage;
        this.context = context;
        this.emailState = mutableState;
        this.passwordState = mutableState2;
        this.busyState = mutableState3;
        this.resultState = mutableState4;
        this.callback = function0;
    }

    /**
     * Mode 2 takes six MutableStates; the fifth and sixth go into callback and language, and
     * invoke() passes all of them in the order launchCallAttempt receives them.
     */
    public AuthGateActionThunk(CoroutineScope coroutineScope, MutableState mutableState, MutableState mutableState2, Context context, MutableState mutableState3, MutableState mutableState4, MutableState mutableState5, MutableState mutableState6) {
        this.switching_field = 2;
        this.scope = coroutineScope;
        this.emailState = mutableState;
        this.passwordState = mutableState2;
        this.context = context;
        this.busyState = mutableState3;
        this.resultState = mutableState4;
        this.callback = mutableState5;
        this.language = mutableState6;
    }

    @Override
    public final Object invoke() {
        // Each branch passes the fields in the order its target expects and returns that target's
        // result unchanged.
        switch (this.switching_field) {
            case 0:
                return DalvelioAuthGateKt.startGoogleSignIn(this.context, this.scope, this.emailState, this.passwordState, this.busyState, this.resultState, (Function1) this.callback, (AppLanguage) this.language);
            case 1:
                return DalvelioAuthGateKt.onGoogleSignInClick(this.scope, (AppLanguage) this.language, this.context, this.emailState, this.passwordState, this.busyState, this.resultState, (Function0) this.callback);
            default:
                return DalvelioLiveSupportPanelKt.launchCallAttempt(this.scope, this.emailState, this.passwordState, this.context, this.busyState, this.resultState, (MutableState) this.callback, (MutableState) this.language);
        }
    }
}
