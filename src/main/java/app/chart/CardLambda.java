/*
 * Defers a header or footer composable call. Kind 0 calls ParcelComposeHelpers.HeaderSection and
 * any other kind calls FooterSection, each with the stored width, height, click callback and the
 * Composer passed to invoke.
 */
package app.chart;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;
import app.util.ParcelComposeHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CardLambda implements Function2 {
    public final int kind;
    public final float widthDp;
    public final float heightDp;
    public final Function0 onClick;
    public final int changedFlags;

    public CardLambda(float widthDp, float heightDp, Function0 onClick, int changedFlags, int kind) {
        this.kind = kind;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.onClick = onClick;
        this.changedFlags = changedFlags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        // Only 0 selects the header; 1 or any other value falls through to the footer.
        if (i == 0) {
            // The changed flags get their lowest bit set and then go through the Compose runtime's
            // updateChangedFlags; for example, 6 becomes 7 before the call.
            int updatedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
            Function0 function0 = this.onClick;
            float f = this.heightDp;
            ParcelComposeHelpers.HeaderSection(this.widthDp, f, function0, composer, updatedFlags);
            return Unit.INSTANCE;
        }
        Unit unit = Unit.INSTANCE;
        int updatedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
        Function0 function02 = this.onClick;
        float f2 = this.heightDp;
        ParcelComposeHelpers.FooterSection(this.widthDp, f2, function02, composer, updatedFlags2);
        return unit;
    }
}
