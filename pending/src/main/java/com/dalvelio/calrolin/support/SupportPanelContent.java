/*
 * Lets the live support panel recompose itself. As a Function2 on Composer and Integer, it replays
 * the panel call with the PumpUiState, Modifier and two int flags captured when it was built. Mode
 * 0 calls recomposeDalvelioLiveSupportPanel and any other mode calls
 * rerenderDalvelioLiveSupportPanel.
 */
package com.dalvelio.calrolin.support;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.syromex.calrolin.ui.state.PumpUiState;

import kotlin.jvm.functions.Function2;

public final class SupportPanelContent implements Function2 {
    public final int switching_field;
    public final int changed;
    public final int changed1;
    public final Modifier modifier;
    public final PumpUiState uiState;

    /**
     * changed and changed1 are stored unmodified and returned to the target on every invoke; only
     * the Integer from the caller varies between calls.
     */
    public SupportPanelContent(PumpUiState pumpUiState, Modifier modifier, int i, int i2, int i3) {
        this.switching_field = i3;
        this.uiState = pumpUiState;
        this.modifier = modifier;
        this.changed = i;
        this.changed1 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.switching_field;
        switch (i) {
            case 0:
                Composer composer = (Composer) obj;
                return DalvelioLiveSupportPanelKt.recomposeDalvelioLiveSupportPanel(this.uiState, this.modifier, this.changed, this.changed1, composer, ((Integer) obj2).intValue());
            default:
                Composer composer2 = (Composer) obj;
                return DalvelioLiveSupportPanelKt.rerenderDalvelioLiveSupportPanel(this.uiState, this.modifier, this.changed, this.changed1, composer2, ((Integer) obj2).intValue());
        }
    }
}
