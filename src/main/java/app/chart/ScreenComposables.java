/*
 * Sixteen static ComposableLambda fields are assigned in a single static block, each through
 * ComposableLambdaKt.composableLambdaInstance with a distinct fixed key and tracking off. Button
 * fields wrap ButtonLabelContent constants, and search fields wrap SearchLabelComposable variants
 * 0 to 4.
 */
package app.chart;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Holds one ComposableLambda per button or search label, each built once when this class is
 * first used. Building them reads ButtonLabelContent and SearchLabelComposable constants, so those
 * classes initialise first.
 */
public abstract class ScreenComposables {
    public static final ComposableLambda closeButtonLambda;
    public static final ComposableLambda downloadCsvButtonLambda;
    public static final ComposableLambda exportCsvButtonLambda;
    public static final ComposableLambda exportWaterinButtonLambda;
    public static final ComposableLambda nextButton2Lambda;
    public static final ComposableLambda nextButtonLambda;
    public static final ComposableLambda nextOutlinedButtonLambda;
    public static final ComposableLambda previousButton2Lambda;
    public static final ComposableLambda previousButton3Lambda;
    public static final ComposableLambda previousButtonLambda;
    public static final ComposableLambda searchCriLambda;
    public static final ComposableLambda searchFlowRiseLambda;
    public static final ComposableLambda searchGeneralLambda;
    public static final ComposableLambda searchPumpFamilyLambda;
    public static final ComposableLambda searchWaterinLambda;
    public static final ComposableLambda showAllButtonLambda;

    static {
        // The assignment order differs from the declaration order; it only affects the order in
        // which the wrapped constants are first read.
        closeButtonLambda = ComposableLambdaKt.composableLambdaInstance(-469604227, false, ButtonLabelContent.closeLabel);
        searchPumpFamilyLambda = ComposableLambdaKt.composableLambdaInstance(-2051503253, false, SearchLabelComposable.searchPumpFamily);
        searchFlowRiseLambda = ComposableLambdaKt.composableLambdaInstance(-1853113131, false, SearchLabelComposable.searchFlowRise);
        downloadCsvButtonLambda = ComposableLambdaKt.composableLambdaInstance(-532990439, false, ButtonLabelContent.downloadCsvLabel);
        // showAllButtonLambda wraps viewAllLabel. Field names and wrapped constant names differ in
        // several places, so check the right-hand side before reusing a field.
        showAllButtonLambda = ComposableLambdaKt.composableLambdaInstance(-215729918, false, ButtonLabelContent.viewAllLabel);
        previousButton2Lambda = ComposableLambdaKt.composableLambdaInstance(-520617534, false, ButtonLabelContent.previousPageLabel);
        // nextButton2Lambda wraps nextStepLabel, while nextButtonLambda below wraps nextPageLabel
        // and nextOutlinedButtonLambda wraps nextLabel.
        nextButton2Lambda = ComposableLambdaKt.composableLambdaInstance(-575934869, false, ButtonLabelContent.nextStepLabel);
        searchCriLambda = ComposableLambdaKt.composableLambdaInstance(-803495706, false, SearchLabelComposable.searchCri);
        // previousButton3Lambda wraps pumpSimulatorPrimaryOutlinedControlTextStyle, not one of the
        // previous labels.
        previousButton3Lambda = ComposableLambdaKt.composableLambdaInstance(-798591710, false, ButtonLabelContent.pumpSimulatorPrimaryOutlinedControlTextStyle);
        nextOutlinedButtonLambda = ComposableLambdaKt.composableLambdaInstance(1708635801, false, ButtonLabelContent.nextLabel);
        searchGeneralLambda = ComposableLambdaKt.composableLambdaInstance(27227343, false, SearchLabelComposable.searchGeneral);
        // exportCsvButtonLambda wraps downloadSpecsCsvLabel and exportWaterinButtonLambda wraps
        // exportDimensionsCsvLabel; both are distinct from the downloadCsvLabel used above.
        exportCsvButtonLambda = ComposableLambdaKt.composableLambdaInstance(314169383, false, ButtonLabelContent.downloadSpecsCsvLabel);
        previousButtonLambda = ComposableLambdaKt.composableLambdaInstance(445000203, false, ButtonLabelContent.previousLabel);
        nextButtonLambda = ComposableLambdaKt.composableLambdaInstance(413985218, false, ButtonLabelContent.nextPageLabel);
        searchWaterinLambda = ComposableLambdaKt.composableLambdaInstance(776775973, false, SearchLabelComposable.searchWaterin);
        exportWaterinButtonLambda = ComposableLambdaKt.composableLambdaInstance(793863529, false, ButtonLabelContent.exportDimensionsCsvLabel);
    }
}
