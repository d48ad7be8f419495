package app.calrolin.screen;

import lambdas.ComposableLambda;

/**
 * Process-wide ComposableLambda instances, built once at class initialization so that screens
 * reuse the same objects instead of allocating content lambdas on every composition.
 */
public abstract class ComposableLambdaCache {
    /**
     * Each entry pairs its own integer key with a singleton content function and passes false as
     * the last argument. All current keys are distinct; keep it so when adding entries.
     */
    public static final ComposableLambda lazyItemPlaceholder = new ComposableLambda(-1312521956, ActionButtons.lazyItemPlaceholder, false);
    /**
     * backButton wraps FormLabelContent.backButton and not an ActionButtons entry, as do the label
     * fields below.
     */
    public static final ComposableLambda backButton = new ComposableLambda(599116882, FormLabelContent.backButton, false);
    public static final ComposableLambda inputsButton = new ComposableLambda(843487721, ActionButtons.inputsButton, false);
    public static final ComposableLambda resultsButton = new ComposableLambda(1733415520, ActionButtons.resultsButton, false);
    public static final ComposableLambda vfdsButton = new ComposableLambda(-1009897247, ActionButtons.vfdsButton, false);
    public static final ComposableLambda motorsButton = new ComposableLambda(541757282, ActionButtons.motorsButton, false);
    public static final ComposableLambda aiAssistantButton = new ComposableLambda(-1517533950, ActionButtons.aiAssistantButton, false);
    public static final ComposableLambda adminButton = new ComposableLambda(534321977, ActionButtons.adminButton, false);
    public static final ComposableLambda waterDepthLabel = new ComposableLambda(377110100, FormLabelContent.waterDepthLabel, false);
    public static final ComposableLambda wellPipeLengthLabel = new ComposableLambda(-1353842243, FormLabelContent.wellPipeLengthLabel, false);
    public static final ComposableLambda clearFieldsButton = new ComposableLambda(-1921171582, ActionButtons.clearFieldsButton, false);
    public static final ComposableLambda saveSettingsButton = new ComposableLambda(-1125706439, ActionButtons.saveSettingsButton, false);
    public static final ComposableLambda loadBackupButton = new ComposableLambda(1013133434, ActionButtons.loadBackupButton, false);
    public static final ComposableLambda resetSettingsButton = new ComposableLambda(-1142993989, ActionButtons.resetSettingsButton, false);
    public static final ComposableLambda shareReportButton = new ComposableLambda(995845884, ActionButtons.shareReportButton, false);
    public static final ComposableLambda customerNameLabel = new ComposableLambda(-644410447, FormLabelContent.customerNameLabel, false);
    public static final ComposableLambda projectLocationLabel = new ComposableLambda(-1910180824, FormLabelContent.projectLocationLabel, false);
    public static final ComposableLambda printPdfButton = new ComposableLambda(2118005512, ActionButtons.printPdfButton, false);
    public static final ComposableLambda sharePdfButton = new ComposableLambda(-1132438273, ActionButtons.sharePdfButton, false);
    public static final ComposableLambda savePdfButton = new ComposableLambda(1556243010, ActionButtons.savePdfButton, false);
    public static final ComposableLambda exportQuotationButton = new ComposableLambda(346107521, ActionButtons.exportQuotationButton, false);
    public static final ComposableLambda sendToAiAssistantButton = new ComposableLambda(-1062103230, ActionButtons.sendToAiAssistantButton, false);
    public static final ComposableLambda copySummaryButton = new ComposableLambda(1364354991, ActionButtons.copySummaryButton, false);
    public static final ComposableLambda exportRecCsvButton = new ComposableLambda(458884070, ActionButtons.exportRecCsvButton, false);
    public static final ComposableLambda exportCatalogCsvButton = new ComposableLambda(-949326681, ActionButtons.exportCatalogCsvButton, false);
    public static final ComposableLambda shareTextButton = new ComposableLambda(1937429864, ActionButtons.shareTextButton, false);
    public static final ComposableLambda saveScenarioButton = new ComposableLambda(-27309510, ActionButtons.saveScenarioButton, false);
    public static final ComposableLambda exportCsvButton = new ComposableLambda(1631360760, ActionButtons.exportCsvButton, false);
    public static final ComposableLambda clearAllButton = new ComposableLambda(469154721, ActionButtons.clearAllButton, false);
}
