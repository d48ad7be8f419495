package app.chart;

/**
 * Each wrapper is built once in the static block from a ButtonLabelContent constant or a shared
 * SearchLabelComposable instance, with a distinct integer literal and false.
 */
public abstract class ListComposables {
    public static final X.a_2 allSizesLambda;
    public static final X.a_2 bedfordCatalogButtonLambda;
    public static final X.a_2 motorsCatalogButtonLambda;
    public static final X.a_2 nextLocalizedButton2Lambda;
    public static final X.a_2 nextLocalizedButtonLambda;
    public static final X.a_2 previousLocalizedButton2Lambda;
    public static final X.a_2 previousLocalizedButtonLambda;
    public static final X.a_2 searchByPowerLambda;
    public static final X.a_2 searchByPowerModelBrandLambda;

    static {
        ButtonLabelContent buttonLabelContent = ButtonLabelContent.animatedVisibilityScope;
        X.a_2 composableLambda = new X.a_2(1053930340, buttonLabelContent, false);
        motorsCatalogButtonLambda = composableLambda;
        ButtonLabelContent buttonLabelContent2 = ButtonLabelContent.animatedContentScope;
        X.a_2 composableLambda2 = new X.a_2(217135397, buttonLabelContent2, false);
        bedfordCatalogButtonLambda = composableLambda2;
        // searchByPower, searchByPowerModelBrand and allSizes are wrapped here, not in
        // ScreenComposables. They are the SearchLabelComposable cases 5 to 7 that resolve their
        // text through StringResources.localized.
        X.a_2 composableLambda3 = new X.a_2(1276626720, SearchLabelComposable.searchByPower, false);
        searchByPowerLambda = composableLambda3;
        ButtonLabelContent buttonLabelContent3 = ButtonLabelContent.localizedPreviousLabel;
        X.a_2 composableLambda4 = new X.a_2(-1698217884, buttonLabelContent3, false);
        previousLocalizedButtonLambda = composableLambda4;
        ButtonLabelContent buttonLabelContent4 = ButtonLabelContent.localizedNextLabel;
        X.a_2 composableLambda5 = new X.a_2(-1380957363, buttonLabelContent4, false);
        nextLocalizedButtonLambda = composableLambda5;
        X.a_2 composableLambda6 = new X.a_2(-833782835, SearchLabelComposable.searchByPowerModelBrand, false);
        searchByPowerModelBrandLambda = composableLambda6;
        X.a_2 composableLambda7 = new X.a_2(-1496736117, SearchLabelComposable.allSizes, false);
        allSizesLambda = composableLambda7;
        ButtonLabelContent buttonLabelContent5 = ButtonLabelContent.localizedPreviousPageLabel;
        X.a_2 composableLambda8 = new X.a_2(1435314953, buttonLabelContent5, false);
        previousLocalizedButton2Lambda = composableLambda8;
        ButtonLabelContent buttonLabelContent6 = ButtonLabelContent.localizedNextPageLabel;
        X.a_2 composableLambda9 = new X.a_2(-1614510784, buttonLabelContent6, false);
        nextLocalizedButton2Lambda = composableLambda9;
    }
}
