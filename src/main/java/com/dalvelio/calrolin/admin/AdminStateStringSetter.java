package com.dalvelio.calrolin.admin;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;

import com.dalvelio.calrolin.support.DalvelioSupportVoicePlayer;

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
        // Every selector but the last receives a String; the last receives a DisposableEffectScope.
        switch (this.selector) {
            case 0:
                return DalvelioAdminPanelKt$DalvelioAdminDashboardScreen$2.setCatalogJson((MutableState) this.state, (String) obj);
            case 1:
                return DalvelioAdminPanelKt$DalvelioAdminDashboardScreen$2.assignTextValue((MutableState) this.state, (String) obj);
            case 2:
                return DalvelioAdminPanelKt$DalvelioAdminDashboardScreen$2.setStaffEmailFilter((MutableState) this.state, (String) obj);
            case 3:
                return DalvelioAdminPanelKt$DalvelioAdminDashboardScreen$2.setBroadcastTitle((MutableState) this.state, (String) obj);
            case 4:
                return DalvelioAdminPanelKt$DalvelioAdminDashboardScreen$2.setStaffTelegramInput((MutableState) this.state, (String) obj);
            case 5:
                return DalvelioAdminPanelKt$DalvelioAdminDashboardScreen$2.setCatalogText((MutableState) this.state, (String) obj);
            case 6:
                return DalvelioAdminPanelKt$DalvelioAdminDashboardScreen$2.setAgoraInputText((MutableState) this.state, (String) obj);
            case 7:
                return DalvelioAdminPanelKt$DalvelioAdminDashboardScreen$2.setAiExtractNote((MutableState) this.state, (String) obj);
            case 8:
                return DalvelioAdminPanelKt$DalvelioAdminDashboardScreen$2.assignNewStaffText((MutableState) this.state, (String) obj);
            case 9:
                return DalvelioAdminPanelKt$DalvelioAdminDashboardScreen$2.setBroadcastType((MutableState) this.state, (String) obj);
            case 10:
                return DalvelioAdminPanelKt$DalvelioAdminDashboardScreen$2.setStaffNameInput((MutableState) this.state, (String) obj);
            case 11:
                return DalvelioAdminPanelKt$DalvelioAdminDashboardScreen$2.setSearchQuery((MutableState) this.state, (String) obj);
            // Reached for every selector above 11, not only 12. state must then be an
            // DalvelioSupportVoicePlayer.
            default:
                return DalvelioAdminPanelKt$DalvelioAdminDashboardScreen$2.disposePlayerOnExit((DalvelioSupportVoicePlayer) this.state, (DisposableEffectScope) obj);
        }
    }
}
