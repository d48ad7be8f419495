/*
 * Wraps one of two composable content calls as a Function2 that takes a Composer and an Integer.
 * Mode 0 renders the auth gate's update gate screen for a FirebaseUser, and mode 1 shows the
 * update checker's dialog for a DalvelioUpdateInfo. The two int flags captured at construction are
 * passed through unchanged, next to the Integer received at call time.
 */
package com.dalvelio.calrolin.auth;

import androidx.compose.runtime.Composer;

import com.google.firebase.auth.FirebaseUser;
import com.dalvelio.calrolin.update.DalvelioUpdateCheckerKt;
import com.dalvelio.calrolin.update.DalvelioUpdateInfo;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AuthGateContentLambda implements Function2 {
    public final int switching_field;
    public final int changedFlags;
    public final int changedFlags1;
    /**
     * Holds a Function1 in mode 0 and a Function0 in mode 1, and is cast back in invoke().
     */
    public final Object content;
    public final Function0 onCancel;
    public final Function0 onRetry;
    /**
     * Holds a FirebaseUser in mode 0 and a DalvelioUpdateInfo in mode 1.
     */
    public final Object user;

    /**
     * Mode 0: the Function1 is stored as content, and the two Function0 values go to onCancel and
     * onRetry in the order given.
     */
    public AuthGateContentLambda(FirebaseUser firebaseUser, Function1 function1, Function0 function0, Function0 function02, int i, int i2) {
        this.switching_field = 0;
        this.user = firebaseUser;
        this.content = function1;
        this.onCancel = function0;
        this.onRetry = function02;
        this.changedFlags = i;
        this.changedFlags1 = i2;
    }

    /**
     * Mode 1: user is an DalvelioUpdateInfo and content is the third Function0; onCancel and onRetry
     * take the first two.
     */
    public AuthGateContentLambda(DalvelioUpdateInfo dalvelioUpdateInfo, Function0 function0, Function0 function02, Function0 function03, int i, int i2) {
        this.switching_field = 1;
        this.user = dalvelioUpdateInfo;
        this.onCancel = function0;
        this.onRetry = function02;
        this.content = function03;
        this.changedFlags = i;
        this.changedFlags1 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // obj must be a Composer and obj2 a boxed Integer, or the casts throw; any switching_field
        // other than 0 takes the dialog path.
        switch (this.switching_field) {
            case 0:
                Composer composer = (Composer) obj;
                return DalvelioAuthGateKt.updateGateScreen((FirebaseUser) this.user, (Function1) this.content, this.onCancel, this.onRetry, this.changedFlags, this.changedFlags1, composer, ((Integer) obj2).intValue());
            default:
                Composer composer2 = (Composer) obj;
                return DalvelioUpdateCheckerKt.invokeUpdateDialog((DalvelioUpdateInfo) this.user, this.onCancel, this.onRetry, (Function0) this.content, this.changedFlags, this.changedFlags1, composer2, ((Integer) obj2).intValue());
        }
    }
}
