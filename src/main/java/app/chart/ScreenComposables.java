package app.chart;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Holds one ComposableLambda per button or search label, each built once when this class is first used.
 * Building them reads ButtonLabelContent and SearchLabelComposable constants, so those classes
 * initialise first.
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
        ButtonLabelContent buttonLabelContent = ButtonLabelContent.closeLabel;
        // Each wrapper gets its own integer literal and false. The literals are all distinct
        // across this class, DialogComposables and ListComposables.
        ComposableLambda composableLambda = ComposableLambdaKt.composableLambdaInstance(-469604227, false, buttonLabelContent);
        closeButtonLambda = composableLambda;
        // The search wrappers reuse the shared SearchLabelComposable instances, so each label's
        // text and styling is defined in one place only.
        ComposableLambda composableLambda2 = ComposableLambdaKt.composableLambdaInstance(-2051503253, false, SearchLabelComposable.searchPumpFamily);
        searchPumpFamilyLambda = composableLambda2;
        ComposableLambda composableLambda3 = ComposableLambdaKt.composableLambdaInstance(-1853113131, false, SearchLabelComposable.searchFlowRise);
        searchFlowRiseLambda = composableLambda3;
        ButtonLabelContent buttonLabelContent2 = ButtonLabelContent.downloadCsvLabel;
        ComposableLambda composableLambda4 = ComposableLambdaKt.composableLambdaInstance(-532990439, false, buttonLabelContent2);
        downloadCsvButtonLambda = composableLambda4;
        ButtonLabelContent buttonLabelContent3 = ButtonLabelContent.viewAllLabel;
        ComposableLambda composableLambda5 = ComposableLambdaKt.composableLambdaInstance(-215729918, false, buttonLabelContent3);
        showAllButtonLambda = composableLambda5;
        ButtonLabelContent buttonLabelContent4 = ButtonLabelContent.previousPageLabel;
        ComposableLambda composableLambda6 = ComposableLambdaKt.composableLambdaInstance(-520617534, false, buttonLabelContent4);
        previousButton2Lambda = composableLambda6;
        ButtonLabelContent buttonLabelContent5 = ButtonLabelContent.nextStepLabel;
        ComposableLambda composableLambda7 = ComposableLambdaKt.composableLambdaInstance(-575934869, false, buttonLabelContent5);
        nextButton2Lambda = composableLambda7;
        ComposableLambda composableLambda8 = ComposableLambdaKt.composableLambdaInstance(-803495706, false, SearchLabelComposable.searchCri);
        searchCriLambda = composableLambda8;
        ButtonLabelContent buttonLabelContent6 = ButtonLabelContent.pumpSimulatorPrimaryOutlinedControlTextStyle;
        ComposableLambda composableLambda9 = ComposableLambdaKt.composableLambdaInstance(-798591710, false, buttonLabelContent6);
        previousButton3Lambda = composableLambda9;
        ButtonLabelContent buttonLabelContent7 = ButtonLabelContent.nextLabel;
        ComposableLambda composableLambda10 = ComposableLambdaKt.composableLambdaInstance(1708635801, false, buttonLabelContent7);
        nextOutlinedButtonLambda = composableLambda10;
        ComposableLambda composableLambda11 = ComposableLambdaKt.composableLambdaInstance(27227343, false, SearchLabelComposable.searchGeneral);
        searchGeneralLambda = composableLambda11;
        ButtonLabelContent buttonLabelContent8 = ButtonLabelContent.downloadSpecsCsvLabel;
        ComposableLambda composableLambda12 = ComposableLambdaKt.composableLambdaInstance(314169383, false, buttonLabelContent8);
        exportCsvButtonLambda = composableLambda12;
        ButtonLabelContent buttonLabelContent9 = ButtonLabelContent.previousLabel;
        ComposableLambda composableLambda13 = ComposableLambdaKt.composableLambdaInstance(445000203, false, buttonLabelContent9);
        previousButtonLambda = composableLambda13;
        ButtonLabelContent buttonLabelContent10 = ButtonLabelContent.nextPageLabel;
        ComposableLambda composableLambda14 = ComposableLambdaKt.composableLambdaInstance(413985218, false, buttonLabelContent10);
        nextButtonLambda = composableLambda14;
        ComposableLambda composableLambda15 = ComposableLambdaKt.composableLambdaInstance(776775973, false, SearchLabelComposable.searchWaterin);
        searchWaterinLambda = composableLambda15;
        ButtonLabelContent buttonLabelContent11 = ButtonLabelContent.exportDimensionsCsvLabel;
        ComposableLambda composableLambda16 = ComposableLambdaKt.composableLambdaInstance(793863529, false, buttonLabelContent11);
        exportWaterinButtonLambda = composableLambda16;
    }
}
