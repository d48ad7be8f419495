package app.chart;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Each wrapper is built once in the static block from a ButtonLabelContent constant or a shared
 * SearchLabelComposable instance, with a distinct integer literal and false.
 */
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
        ButtonLabelContent buttonLabelContent = ButtonLabelContent.animatedVisibilityScope;
        ComposableLambda composableLambda = ComposableLambdaKt.composableLambdaInstance(1053930340, false, buttonLabelContent);
        motorsCatalogButtonLambda = composableLambda;
        ButtonLabelContent buttonLabelContent2 = ButtonLabelContent.animatedContentScope;
        ComposableLambda composableLambda2 = ComposableLambdaKt.composableLambdaInstance(217135397, false, buttonLabelContent2);
        bedfordCatalogButtonLambda = composableLambda2;
        // searchByPower, searchByPowerModelBrand and allSizes are wrapped here, not in
        // ScreenComposables. They are the SearchLabelComposable cases 5 to 7 that resolve their
        // text through StringResources.localized.
        ComposableLambda composableLambda3 = ComposableLambdaKt.composableLambdaInstance(1276626720, false, SearchLabelComposable.searchByPower);
        searchByPowerLambda = composableLambda3;
        ButtonLabelContent buttonLabelContent3 = ButtonLabelContent.localizedPreviousLabel;
        ComposableLambda composableLambda4 = ComposableLambdaKt.composableLambdaInstance(-1698217884, false, buttonLabelContent3);
        previousLocalizedButtonLambda = composableLambda4;
        ButtonLabelContent buttonLabelContent4 = ButtonLabelContent.localizedNextLabel;
        ComposableLambda composableLambda5 = ComposableLambdaKt.composableLambdaInstance(-1380957363, false, buttonLabelContent4);
        nextLocalizedButtonLambda = composableLambda5;
        ComposableLambda composableLambda6 = ComposableLambdaKt.composableLambdaInstance(-833782835, false, SearchLabelComposable.searchByPowerModelBrand);
        searchByPowerModelBrandLambda = composableLambda6;
        ComposableLambda composableLambda7 = ComposableLambdaKt.composableLambdaInstance(-1496736117, false, SearchLabelComposable.allSizes);
        allSizesLambda = composableLambda7;
        ButtonLabelContent buttonLabelContent5 = ButtonLabelContent.localizedPreviousPageLabel;
        ComposableLambda composableLambda8 = ComposableLambdaKt.composableLambdaInstance(1435314953, false, buttonLabelContent5);
        previousLocalizedButton2Lambda = composableLambda8;
        ButtonLabelContent buttonLabelContent6 = ButtonLabelContent.localizedNextPageLabel;
        ComposableLambda composableLambda9 = ComposableLambdaKt.composableLambdaInstance(-1614510784, false, buttonLabelContent6);
        nextLocalizedButton2Lambda = composableLambda9;
    }
}
