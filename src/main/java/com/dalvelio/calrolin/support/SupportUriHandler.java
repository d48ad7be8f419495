/*
 * Receives a picked Uri and forwards it, together with the captured scope, Context and
 * MutableState, to the support panel's file handler in mode 0 or its photo handler in any other
 * mode.
 */
package com.dalvelio.calrolin.support;

import android.content.Context;
import android.net.Uri;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class SupportUriHandler implements Function1<Uri, Unit> {
    public final int switching_field;
    public final Context context;
    public final CoroutineScope scope;
    public final MutableState state;

    /**
     * The mode is the last argument; the scope, Context and state are shared by both handlers.
     */
    public SupportUriHandler(CoroutineScope coroutineScope, Context context, MutableState mutableState, int i) {
        this.switching_field = i;
        this.scope = coroutineScope;
        this.context = context;
        this.state = mutableState;
    }

    @Override
    public final Unit invoke(Uri value) {
        // The Uri is passed as the last argument to either handler, after the captured values.
        int i = this.switching_field;
        switch (i) {
            case 0:
                DalvelioLiveSupportPanelKt.onFilePicked(this.scope, this.context, this.state, value);
                return Unit.INSTANCE;
            default:
                DalvelioLiveSupportPanelKt.onPhotoPicked(this.scope, this.context, this.state, value);
                return Unit.INSTANCE;
        }
    }
}
