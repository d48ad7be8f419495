/*
 * Holds one captured value and runs one of three no-argument actions on it, chosen by selector:
 * opening an API-key page through a UriHandler, interrupting speech on a voice view model, or
 * building a voice tools engine from an Application.
 */
package com.dalvelio.calrolin.ai;

import android.app.Application;

import androidx.compose.ui.platform.UriHandler;

import kotlin.jvm.functions.Function0;

public final class AiUriHandlerLambda implements Function0 {
    public final Object value;

    /**
     * The value comes first and the selector second, which is the reverse of the sibling lambdas
     * that take the selector first.
     */
    public AiUriHandlerLambda(Object value, int operation) {
        this.selector = operation;
        this.value = value;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any selector other than 0 or 1 reaches the default, which requires value to be an
        // Application.
        switch (this.selector) {
            case 0:
                return DalvelioUserApiKeyStoreKt$DalvelioUserApiKeyDialog$2.openApiKeyPage$lambda$0((UriHandler) this.value);
            case 1:
                return DalvelioLiveVoiceOverlayKt.interruptSpeechOnTap((DalvelioLiveVoiceViewModel) this.value);
            default:
                // Returns the created engine rather than Unit, so callers receive it as the
                // function's result.
                return DalvelioLiveVoiceViewModel.createVoiceToolsEngine((Application) this.value);
        }
    }

    public final int selector;
}
