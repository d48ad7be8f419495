/*
 * Handles a messaging contact tap for the support menu in mode 0 or the sales menu in any other
 * mode. The same Context, phone, email and MutableState are passed to that menu's companion
 * handler, and invoke always returns Unit.INSTANCE.
 */
package com.dalvelio.calrolin.support;

import android.content.Context;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SupportContactAction implements Function0<Unit> {
    public final int switching_field;
    public final Context context;
    public final String phone;
    public final String email;
    public final MutableState state;

    /**
     * str becomes phone and str2 becomes email; swapping them at the call site still compiles, but
     * sends each value to the wrong parameter.
     */
    public SupportContactAction(Context context, String str, String str2, MutableState mutableState, int i) {
        this.switching_field = i;
        this.context = context;
        this.phone = str;
        this.email = str2;
        this.state = mutableState;
    }

    @Override
    public final Unit invoke() {
        switch (this.switching_field) {
            case 0:
                SupportMenuContent.Companion.onSupportWhatsAppClicked(this.context, this.phone, this.email, this.state);
                return Unit.INSTANCE;
            default:
                SalesMenuContent.Companion.onSalesWhatsAppClicked(this.context, this.phone, this.email, this.state);
                return Unit.INSTANCE;
        }
    }
}
