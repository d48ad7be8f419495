/*
 * Turns one shared MutableIntState into tab-selection callbacks. Each instance selects a fixed tab
 * index derived from its selector.
 */
package com.dalvelio.calrolin.admin;

import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AdminIntStateGetter implements Function0<Unit> {
    public final int selector;
    public final MutableIntState state;

    public AdminIntStateGetter(MutableIntState mutableIntState, int i) {
        this.selector = i;
        this.state = mutableIntState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // Selector 0 selects tab 0 and selector 1 selects tab 1. Any other value, including
        // negatives or 5, selects tab 2.
        switch (this.selector) {
            case 0:
                DalvelioAdminPanelKt.selectTab(this.state, 0);
                return Unit.INSTANCE;
            case 1:
                DalvelioAdminPanelKt.selectTab(this.state, 1);
                return Unit.INSTANCE;
            default:
                DalvelioAdminPanelKt.selectTab(this.state, 2);
                return Unit.INSTANCE;
        }
    }
}
