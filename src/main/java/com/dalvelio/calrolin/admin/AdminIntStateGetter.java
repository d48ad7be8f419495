package com.dalvelio.calrolin.admin;

import androidx.compose.runtime.MutableIntState;

import kotlin.jvm.functions.Function0;

/**
 * Tab-selection callback. Every instance shares the dashboard's MutableIntState and differs only
 * in which tab it selects.
 */
public final class AdminIntStateGetter implements Function0 {
    public final int selector;
    public final MutableIntState state;

    public AdminIntStateGetter(MutableIntState mutableIntState, int i) {
        this.selector = i;
        this.state = mutableIntState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Selector 0 picks staff and 1 picks users. Any other value picks catalog.
        switch (this.selector) {
            case 0:
                return DalvelioAdminPanelKt$DalvelioAdminDashboardScreen$2.selectStaffTab(this.state);
            case 1:
                return DalvelioAdminPanelKt$DalvelioAdminDashboardScreen$2.selectUsersTab(this.state);
            default:
                return DalvelioAdminPanelKt$DalvelioAdminDashboardScreen$2.selectCatalogTab(this.state);
        }
    }
}
