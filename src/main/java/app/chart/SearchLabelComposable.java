/*
 * Draws one of eight search or filter labels as a composable function of a Composer and a
 * changed-flags number, with the variant fixed for each shared static instance. invoke first
 * checks whether the call may be skipped; otherwise it passes the label text, default arguments
 * and the composer to b2_2.b. Variants 0 to 4 pass a fixed string. Variants 5 to 7 pass the result
 * of StringResources.localized, which takes the same label as two texts plus the composer.
 */
package app.chart;

import M.b2_2;

import androidx.compose.runtime.Composer;

import common.StringResources;
import app.util.ParcelComposeHelpers;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class SearchLabelComposable implements Function2 {
    /**
     * Each constant has a distinct variant from 0 to 7; any other number passed to the constructor
     * still renders through the default branch, the same as allSizes.
     */
    public static final SearchLabelComposable searchGeneral = new SearchLabelComposable(0);
    public static final SearchLabelComposable searchWaterin = new SearchLabelComposable(1);
    public static final SearchLabelComposable searchPumpFamily = new SearchLabelComposable(2);
    public static final SearchLabelComposable searchFlowRise = new SearchLabelComposable(3);
    public static final SearchLabelComposable searchCri = new SearchLabelComposable(4);
    public static final SearchLabelComposable searchByPower = new SearchLabelComposable(5);
    public static final SearchLabelComposable searchByPowerModelBrand = new SearchLabelComposable(6);
    public static final SearchLabelComposable allSizes = new SearchLabelComposable(7);
    public final int variant;

    /**
     * The variant chooses the branch in invoke and stays fixed for the lifetime of the instance.
     */
    public SearchLabelComposable(int i) {
        this.variant = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // Every branch uses the same skip test: the low two bits of the second argument must equal
        // 2 and the composer must be skipping. For example, 6 & 3 is 2, so a skipping composer
        // jumps to the group end, while 7 & 3 is 3 and the label is drawn.
        switch (this.variant) {
            case 0:
                // Skip when the composer reports nothing changed
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Cases 0 to 4 pass their text straight to b2_2.b with the trailing integers
                    // 6, 0 and 131070; the remaining arguments are nulls, zeros and false.
                    b2_2.b("\u0628\u062d\u062b \u0628\u0627\u0644\u0645\u0648\u062f\u064a\u0644 \u0623\u0648 \u0627\u0644\u0645\u062e\u0631\u062c",
                            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                            composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            case 1:
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    b2_2.b("\u0628\u062d\u062b \u0641\u064a \u0623\u0628\u0639\u0627\u062f WATERIN (\u0645\u062b\u0627\u0644: 4WP3 \u0623\u0648 6WP32)",
                            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                            composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            case 2:
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    b2_2.b("\u0627\u0628\u062d\u062b \u0639\u0646 \u0639\u0627\u0626\u0644\u0629 \u0627\u0644\u0645\u0636\u062e\u0629 \u0623\u0648 \u0627\u0644\u0645\u0648\u062f\u064a\u0644",
                            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                            composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            case 3:
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    b2_2.b("\u0628\u062d\u062b \u062f\u0627\u062e\u0644 \u0628\u064a\u0627\u0646\u0627\u062a \u0627\u0644\u062a\u062f\u0641\u0642 \u0648\u0627\u0644\u0631\u0641\u0639",
                            null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                            composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            case 4:
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    b2_2.b("\u0628\u062d\u062b \u0641\u064a C.R.I.", null, 0L, 0L, null, null, null, 0L, null, null,
                            0L, 0, false, 0, 0, null, null, composer, 6, 0, 131070);
                }
                return Unit.INSTANCE;
            case 5:
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // From here on, the text goes through StringResources.localized with the
                    // English version as the second argument, and the first trailing integer
                    // changes from 6 to 0.
                    b2_2.b(StringResources.localized("\u0627\u0628\u062d\u062b \u0628\u0627\u0644\u0642\u062f\u0631\u0629 (\u0645\u062b\u0627\u0644: 37 \u0623\u0648 110) \u0623\u0648 \u0627\u0644\u0645\u0648\u062f\u064a\u0644 (B503DSL / WLD280)",
                            "Search by kW (e.g. 37 or 110) or Model (B503DSL / WLD280)", composer), null, 0L, 0L,
                            null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0,
                            131070);
                }
                return Unit.INSTANCE;
            case 6:
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Same as variant 5, except the English text also mentions brand; both share
                    // the kW examples 37 and 110.
                    b2_2.b(StringResources.localized("\u0627\u0628\u062d\u062b \u0628\u0627\u0644\u0642\u062f\u0631\u0629 (\u0645\u062b\u0627\u0644: 37 \u0623\u0648 110) \u0623\u0648 \u0627\u0644\u0645\u0648\u062f\u064a\u0644 \u0623\u0648 \u0627\u0644\u0634\u0631\u0643\u0629",
                            "Search by kW (e.g. 37 or 110), Model or Brand", composer), null, 0L, 0L, null, null,
                            null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
                }
                return Unit.INSTANCE;
            // Handles variant 7 and any value not matched above.
            default:
                if ((((Number) obj2).intValue() & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                } else {
                    // Unlike the other branches, this one passes ParcelComposeHelpers.sp(11) as
                    // the fourth argument and ends with 3072, 0 and 131062 instead of the usual
                    // trailing integers.
                    b2_2.b(StringResources.localized("\u0643\u0644 \u0627\u0644\u0623\u0642\u0637\u0627\u0631", "All Sizes",
                            composer), null, 0L, ParcelComposeHelpers.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                            null, null, composer, 3072, 0, 131062);
                }
                return Unit.INSTANCE;
        }
    }
}
