/*
 * Runs one of two actions on a single captured MutableState: incrementing a counter or resetting a
 * catalog to its template.
 */
package com.dalvelio.calrolin.admin;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class AdminStateFlagGetter implements Function0<Unit> {
    public final int selector;
    public final MutableState state;

    public AdminStateFlagGetter(MutableState mutableState, int i) {
        this.selector = i;
        this.state = mutableState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        // Selector 0 increments the counter. Every other value resets the catalog.
        switch (this.selector) {
            case 0:
                DalvelioAdminPanelKt.incrementCounterState(this.state);
                return Unit.INSTANCE;
            default:
                DalvelioAdminPanelKt.resetCatalogToTemplate(this.state);
                return Unit.INSTANCE;
        }
    }
}
