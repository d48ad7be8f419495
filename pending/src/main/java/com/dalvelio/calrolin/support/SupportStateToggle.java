/*
 * Binds a single MutableState to one of thirteen no-argument UI actions, chosen by the mode set at
 * construction. Every action receives only the shared state. Most targets are in the support
 * panel, and one is in the call overlay.
 */
package com.dalvelio.calrolin.support;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class SupportStateToggle implements Function0 {
    public final int switching_field;
    public final MutableState state;

    /**
     * Modes 0 to 11 each name an action; any other value, including a negative one, lands on
     * clearPendingAction.
     */
    public SupportStateToggle(MutableState mutableState, int i) {
        this.switching_field = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                return DalvelioLiveSupportPanelKt$DalvelioLiveSupportPanel$3$8$3.resetPendingConsentCallMode(this.state);
            case 1:
                // flipCamera is the only target here that belongs to the call overlay.
                return DalvelioSupportCallOverlayKt$DalvelioSupportCallOverlay$7.flipCamera(this.state);
            case 2:
                return DalvelioLiveSupportPanelKt.clearSelectedThread(this.state);
            case 3:
                return DalvelioLiveSupportPanelKt.toggleAttachmentDetails(this.state);
            case 4:
                return DalvelioLiveSupportPanelKt.clearAttachment(this.state);
            case 5:
                // Modes 5 and 6, 7 and 8, and 9 and 10 pair an open action with a close action,
                // and each action acts only on the state this instance holds.
                return DalvelioLiveSupportPanelKt.openAttachmentSheet(this.state);
            case 6:
                return DalvelioLiveSupportPanelKt.closeAttachmentSheet(this.state);
            case 7:
                return DalvelioLiveSupportPanelKt.openSupportMenu(this.state);
            case 8:
                return DalvelioLiveSupportPanelKt.closeSupportMenu(this.state);
            case 9:
                return DalvelioLiveSupportPanelKt.openSalesMenu(this.state);
            case 10:
                return DalvelioLiveSupportPanelKt.closeSalesMenu(this.state);
            case 11:
                return DalvelioLiveSupportPanelKt.clearRequestedMode(this.state);
            default:
                return DalvelioLiveSupportPanelKt.clearPendingAction(this.state);
        }
    }
}
