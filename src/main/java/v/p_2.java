/*
 * Passes the Box policy choice to maybeCachedBoxMeasurePolicy and returns its result unchanged.
 */
package v;

import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.layout.MeasurePolicy;

/** maybeCachedBoxMeasurePolicy(contentAlignment, propagateMinConstraints), as Box builds it. */
public final class p_2 {
    /**
     * The constructor is private, so the class is never instantiated; e is called statically.
     */
    private p_2() {}

    public static MeasurePolicy e(Alignment alignment, boolean propagateMinConstraints) {
        return BoxKt.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints);
    }
}
