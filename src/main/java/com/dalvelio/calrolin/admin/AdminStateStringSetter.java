package com.dalvelio.calrolin.admin;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;

import com.dalvelio.calrolin.support.DalvelioSupportVoicePlayer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Routes a single-argument callback from the admin dashboard to one of its state setters, chosen
 * by selector. state must be a MutableState for selectors 0–11 and the voice player for any other
 * value.
 */
public final class AdminStateStringSetter implements Function1 {
    public final int selector;
    public final Object state;

    /**
     * The object comes first and the selector second, which is the reverse of the other admin
     * lambdas.
     */
    public AdminStateStringSetter(Object obj, int i) {
        this.selector = i;
        this.state = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // Every selector but the last receives a String for one of the dashboard's text states; the
        // last receives a DisposableEffectScope.
        switch (this.selector) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                DalvelioAdminPanelKt.setText((MutableState) this.state, (String) obj);
                return Unit.INSTANCE;
            // Reached for every selector above 11, not only 12. state must then be an
            // DalvelioSupportVoicePlayer.
            default:
                return DalvelioAdminPanelKt.disposePlayerOnExit((DalvelioSupportVoicePlayer) this.state, (DisposableEffectScope) obj);
        }
    }
}
