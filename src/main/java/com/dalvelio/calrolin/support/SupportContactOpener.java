/*
 * Forwards a call tap from the support menu (mode 0) or the sales menu (any other mode) to that
 * menu's companion handler, along with the captured Context and MutableState.
 */
package com.dalvelio.calrolin.support;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SupportContactOpener implements Function0<Unit> {
    public final int switching_field;
    public final Context context;
    public final MutableState state;

    public SupportContactOpener(Context context, MutableState mutableState, int i) {
        this.switching_field = i;
        this.context = context;
        this.state = mutableState;
    }

    @Override
    public final Unit invoke() {
        // Both branches ignore the handler's outcome and return Unit.INSTANCE.
        switch (this.switching_field) {
            case 0:
                SupportMenuContent.Companion.onSupportCallClicked(this.context, this.state);
                return Unit.INSTANCE;
            default:
                SalesMenuContent.Companion.onSalesCallClicked(this.context, this.state);
                return Unit.INSTANCE;
        }
    }
}
