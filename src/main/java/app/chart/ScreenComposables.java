package app.chart;

/**
 * Holds one X.a_2 per button or search label, each built once when this class is first used.
 * Building them reads ButtonLabelContent and SearchLabelComposable constants, so those classes
 * initialise first.
 */
public abstract class ScreenComposables {
    public static final X.a_2 closeButtonLambda;
    public static final X.a_2 downloadCsvButtonLambda;
    public static final X.a_2 exportCsvButtonLambda;
    public static final X.a_2 exportWaterinButtonLambda;
    public static final X.a_2 nextButton2Lambda;
    public static final X.a_2 nextButtonLambda;
    public static final X.a_2 nextOutlinedButtonLambda;
    public static final X.a_2 previousButton2Lambda;
    public static final X.a_2 previousButton3Lambda;
    public static final X.a_2 previousButtonLambda;
    public static final X.a_2 searchCriLambda;
    public static final X.a_2 searchFlowRiseLambda;
    public static final X.a_2 searchGeneralLambda;
    public static final X.a_2 searchPumpFamilyLambda;
    public static final X.a_2 searchWaterinLambda;
    public static final X.a_2 showAllButtonLambda;

    static {
        ButtonLabelContent buttonLabelContent = ButtonLabelContent.closeLabel;
        // Each wrapper gets its own integer literal and false. The literals are all distinct
        // across this class, DialogComposables and ListComposables.
        X.a_2 composableLambda = new X.a_2(-469604227, buttonLabelContent, false);
        closeButtonLambda = composableLambda;
        // The search wrappers reuse the shared SearchLabelComposable instances, so each label's
        // text and styling is defined in one place only.
        X.a_2 composableLambda2 = new X.a_2(-2051503253, SearchLabelComposable.searchPumpFamily, false);
        searchPumpFamilyLambda = composableLambda2;
        X.a_2 composableLambda3 = new X.a_2(-1853113131, SearchLabelComposable.searchFlowRise, false);
        searchFlowRiseLambda = composableLambda3;
        ButtonLabelContent buttonLabelContent2 = ButtonLabelContent.downloadCsvLabel;
        X.a_2 composableLambda4 = new X.a_2(-532990439, buttonLabelContent2, false);
        downloadCsvButtonLambda = composableLambda4;
        ButtonLabelContent buttonLabelContent3 = ButtonLabelContent.viewAllLabel;
        X.a_2 composableLambda5 = new X.a_2(-215729918, buttonLabelContent3, false);
        showAllButtonLambda = composableLambda5;
        ButtonLabelContent buttonLabelContent4 = ButtonLabelContent.previousPageLabel;
        X.a_2 composableLambda6 = new X.a_2(-520617534, buttonLabelContent4, false);
        previousButton2Lambda = composableLambda6;
        ButtonLabelContent buttonLabelContent5 = ButtonLabelContent.nextStepLabel;
        X.a_2 composableLambda7 = new X.a_2(-575934869, buttonLabelContent5, false);
        nextButton2Lambda = composableLambda7;
        X.a_2 composableLambda8 = new X.a_2(-803495706, SearchLabelComposable.searchCri, false);
        searchCriLambda = composableLambda8;
        ButtonLabelContent buttonLabelContent6 = ButtonLabelContent.pumpSimulatorPrimaryOutlinedControlTextStyle;
        X.a_2 composableLambda9 = new X.a_2(-798591710, buttonLabelContent6, false);
        previousButton3Lambda = composableLambda9;
        ButtonLabelContent buttonLabelContent7 = ButtonLabelContent.nextLabel;
        X.a_2 composableLambda10 = new X.a_2(1708635801, buttonLabelContent7, false);
        nextOutlinedButtonLambda = composableLambda10;
        X.a_2 composableLambda11 = new X.a_2(27227343, SearchLabelComposable.searchGeneral, false);
        searchGeneralLambda = composableLambda11;
        ButtonLabelContent buttonLabelContent8 = ButtonLabelContent.downloadSpecsCsvLabel;
        X.a_2 composableLambda12 = new X.a_2(314169383, buttonLabelContent8, false);
        exportCsvButtonLambda = composableLambda12;
        ButtonLabelContent buttonLabelContent9 = ButtonLabelContent.previousLabel;
        X.a_2 composableLambda13 = new X.a_2(445000203, buttonLabelContent9, false);
        previousButtonLambda = composableLambda13;
        ButtonLabelContent buttonLabelContent10 = ButtonLabelContent.nextPageLabel;
        X.a_2 composableLambda14 = new X.a_2(413985218, buttonLabelContent10, false);
        nextButtonLambda = composableLambda14;
        X.a_2 composableLambda15 = new X.a_2(776775973, SearchLabelComposable.searchWaterin, false);
        searchWaterinLambda = composableLambda15;
        ButtonLabelContent buttonLabelContent11 = ButtonLabelContent.exportDimensionsCsvLabel;
        X.a_2 composableLambda16 = new X.a_2(793863529, buttonLabelContent11, false);
        exportWaterinButtonLambda = composableLambda16;
    }
}
