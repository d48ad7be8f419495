/*
 * Wraps one call to ParcelComposeHelpers.BrandChip as a two-argument function: the constructor
 * captures the enabled flag, click callback, Brand and changed flags, and invoke replays that call
 * with the Composer it is given.
 */
package app.chart;

import androidx.compose.runtime.Composer;

import app.common.Brand;
import app.util.ParcelComposeHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class FilterBarLambda implements Function2 {
    public final Brand content;
    public final boolean enabled;
    public final Function0 onClick;
    public final int changedFlags;

    public FilterBarLambda(boolean z, Function0 function0, Brand brand, int i) {
        this.enabled = z;
        this.onClick = function0;
        this.content = brand;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        ((Integer) obj2).getClass();
        // The captured flags get their lowest bit set before going through P.d_2.W and on to
        // BrandChip; for example, 4 becomes 5 first.
        int updatedFlags = P.d_2.W(this.changedFlags | 1);
        ParcelComposeHelpers.BrandChip(this.enabled, this.onClick, this.content, composer, updatedFlags);
        return Unit.INSTANCE;
    }
}
