package com.dalvelio.calrolin.admin;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

/**
 * No-argument action on one MutableState. The selector decides whether the action counts or
 * resets.
 */
public final class AdminStateFlagGetter implements Function0 {
    public final int selector;
    public final MutableState state;

    public AdminStateFlagGetter(MutableState mutableState, int i) {
        this.selector = i;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any selector other than 0 resets the catalog to its template.
        switch (this.selector) {
            case 0:
                return DalvelioAdminPanelKt$DalvelioAdminDashboardScreen$2.incrementCounterState(this.state);
            default:
                return DalvelioAdminPanelKt$DalvelioAdminDashboardScreen$2.resetCatalogToTemplate(this.state);
        }
    }
}
