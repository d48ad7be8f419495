/*
 * Resets a search query state and a result count state when invoked. Variant 0 clears the query to
 * an empty string, any other variant sets it to null, and both set the count to 0.
 */
package app.chart;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ResetSearchAction implements Function0 {
    public final int variant;
    public final MutableState searchQuery$delegate;
    public final MutableIntState resultCount$delegate;

    public ResetSearchAction(MutableState mutableState, MutableIntState mutableIntState, int i) {
        this.variant = i;
        this.searchQuery$delegate = mutableState;
        this.resultCount$delegate = mutableIntState;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MutableIntState mutableIntState = this.resultCount$delegate;
        MutableState mutableState = this.searchQuery$delegate;
        switch (this.variant) {
            case 0:
                mutableState.setValue("");
                mutableIntState.setIntValue(0);
                return unit;
            default:
                // Unlike variant 0, this branch leaves the query null, so code that reads it must
                // allow null as well as a string.
                mutableState.setValue(null);
                mutableIntState.setIntValue(0);
                return unit;
        }
    }
}
