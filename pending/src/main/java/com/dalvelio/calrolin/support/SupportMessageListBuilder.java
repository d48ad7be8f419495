/*
 * Fills a lazy list with the support chat messages, as a Function1 on LazyListScope. Every input
 * is captured when the builder is created and handed, together with the receiving scope, to
 * buildMessageList. Nothing is computed here, so the result depends entirely on the captured
 * values at the time invoke runs.
 */
package com.dalvelio.calrolin.support;

import android.content.Context;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.platform.UriHandler;

import com.syromex.calrolin.ui.theme.FePalette;
import com.google.firebase.auth.FirebaseUser;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class SupportMessageListBuilder implements Function1 {
    public final Context context;
    public final boolean compact;
    public final FePalette palette;
    public final DalvelioSupportVoicePlayer voicePlayer;
    public final FirebaseUser user;
    public final List messages;
    public final UriHandler uriHandler;
    /**
     * A shared int state that is passed through to buildMessageList; this class never reads or
     * writes it.
     */
    public final MutableIntState expandedIndex;
    public final MutableState state;

    /**
     * The constructor takes the user before the palette, but buildMessageList takes the palette
     * first; the fields absorb this reordering, so invoke() passes the values in the target's
     * order.
     */
    public SupportMessageListBuilder(List list, boolean compact, FirebaseUser firebaseUser, FePalette fePalette, DalvelioSupportVoicePlayer dalvelioSupportVoicePlayer, UriHandler uriHandler, MutableIntState mutableIntState, Context context, MutableState mutableState) {
        this.messages = list;
        this.compact = compact;
        this.palette = fePalette;
        this.user = firebaseUser;
        this.voicePlayer = dalvelioSupportVoicePlayer;
        this.uriHandler = uriHandler;
        this.expandedIndex = mutableIntState;
        this.context = context;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        // obj must be the LazyListScope the list is being built in, and it is passed as the last
        // argument to buildMessageList.
        LazyListScope lazyListScope = (LazyListScope) obj;
        List list = this.messages;
        return DalvelioLiveSupportPanelKt.buildMessageList(list, this.compact, this.palette, this.user, this.voicePlayer, this.uriHandler, this.expandedIndex, this.context, this.state, lazyListScope);
    }
}
