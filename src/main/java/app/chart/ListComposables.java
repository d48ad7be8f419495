/*
 * Creates nine ComposableLambda singletons at class initialisation, wrapping button labels from
 * ButtonLabelContent and search labels from SearchLabelComposable, so that callers share one
 * instance of each.
 */
package app.chart;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ListComposables {
    public static final ComposableLambda allSizesLambda;
    public static final ComposableLambda bedfordCatalogButtonLambda;
    public static final ComposableLambda motorsCatalogButtonLambda;
    public static final ComposableLambda nextLocalizedButton2Lambda;
    public static final ComposableLambda nextLocalizedButtonLambda;
    public static final ComposableLambda previousLocalizedButton2Lambda;
    public static final ComposableLambda previousLocalizedButtonLambda;
    public static final ComposableLambda searchByPowerLambda;
    public static final ComposableLambda searchByPowerModelBrandLambda;

    static {
        // Each call passes a distinct fixed integer key, false for the tracked argument, and the
        // wrapped function. Reading these static fields triggers class initialisation of
        // ButtonLabelContent and SearchLabelComposable first.
        motorsCatalogButtonLambda = ComposableLambdaKt.composableLambdaInstance(1053930340, false, ButtonLabelContent.animatedVisibilityScope);
        bedfordCatalogButtonLambda = ComposableLambdaKt.composableLambdaInstance(217135397, false, ButtonLabelContent.animatedContentScope);
        // The three search labels map to SearchLabelComposable variants 5, 6 and 7, which are the
        // variants that pick their text through StringResources.localized.
        searchByPowerLambda = ComposableLambdaKt.composableLambdaInstance(1276626720, false, SearchLabelComposable.searchByPower);
        previousLocalizedButtonLambda = ComposableLambdaKt.composableLambdaInstance(-1698217884, false, ButtonLabelContent.localizedPreviousLabel);
        nextLocalizedButtonLambda = ComposableLambdaKt.composableLambdaInstance(-1380957363, false, ButtonLabelContent.localizedNextLabel);
        searchByPowerModelBrandLambda = ComposableLambdaKt.composableLambdaInstance(-833782835, false, SearchLabelComposable.searchByPowerModelBrand);
        allSizesLambda = ComposableLambdaKt.composableLambdaInstance(-1496736117, false, SearchLabelComposable.allSizes);
        // The second previous and next pair wraps the page labels, not the plain previous and next
        // labels assigned above.
        previousLocalizedButton2Lambda = ComposableLambdaKt.composableLambdaInstance(1435314953, false, ButtonLabelContent.localizedPreviousPageLabel);
        nextLocalizedButton2Lambda = ComposableLambdaKt.composableLambdaInstance(-1614510784, false, ButtonLabelContent.localizedNextPageLabel);
    }
}
