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
    public static final ComposableLambda lazyItemPlaceholder = new ComposableLambda(-1312521956, ActionButtons.headerItem, false);
    /**
     * backButton wraps FormLabelContent.backButton and not an ActionButtons entry, as do the label
     * fields below.
     */
    public static final ComposableLambda backButton = new ComposableLambda(599116882, FormLabelContent.backButton, false);
    public static final ComposableLambda inputsButton = new ComposableLambda(843487721, ActionButtons.inputsTab, false);
    public static final ComposableLambda resultsButton = new ComposableLambda(1733415520, ActionButtons.resultsTab, false);
    public static final ComposableLambda vfdsButton = new ComposableLambda(-1009897247, ActionButtons.vfdsTab, false);
    public static final ComposableLambda motorsButton = new ComposableLambda(541757282, ActionButtons.motorsTab, false);
    public static final ComposableLambda aiAssistantButton = new ComposableLambda(-1517533950, ActionButtons.aiAssistant, false);
    public static final ComposableLambda adminButton = new ComposableLambda(534321977, ActionButtons.admin, false);
    public static final ComposableLambda waterDepthLabel = new ComposableLambda(377110100, FormLabelContent.waterDepthLabel, false);
    public static final ComposableLambda wellPipeLengthLabel = new ComposableLambda(-1353842243, FormLabelContent.wellPipeLengthLabel, false);
    public static final ComposableLambda clearFieldsButton = new ComposableLambda(-1921171582, ActionButtons.clear, false);
    public static final ComposableLambda saveSettingsButton = new ComposableLambda(-1125706439, ActionButtons.save, false);
    public static final ComposableLambda loadBackupButton = new ComposableLambda(1013133434, ActionButtons.load, false);
    public static final ComposableLambda resetSettingsButton = new ComposableLambda(-1142993989, ActionButtons.reset, false);
    public static final ComposableLambda shareReportButton = new ComposableLambda(995845884, ActionButtons.shareReport, false);
    public static final ComposableLambda customerNameLabel = new ComposableLambda(-644410447, FormLabelContent.customerNameLabel, false);
    public static final ComposableLambda projectLocationLabel = new ComposableLambda(-1910180824, FormLabelContent.projectLocationLabel, false);
    public static final ComposableLambda printPdfButton = new ComposableLambda(2118005512, ActionButtons.printPdf, false);
    public static final ComposableLambda sharePdfButton = new ComposableLambda(-1132438273, ActionButtons.sharePdf, false);
    public static final ComposableLambda savePdfButton = new ComposableLambda(1556243010, ActionButtons.savePdf, false);
    public static final ComposableLambda exportQuotationButton = new ComposableLambda(346107521, ActionButtons.exportQuotation, false);
    public static final ComposableLambda sendToAiAssistantButton = new ComposableLambda(-1062103230, ActionButtons.sendToAiAssistant, false);
    public static final ComposableLambda copySummaryButton = new ComposableLambda(1364354991, ActionButtons.copySummary, false);
    public static final ComposableLambda exportRecCsvButton = new ComposableLambda(458884070, ActionButtons.exportRecommendationCsv, false);
    public static final ComposableLambda exportCatalogCsvButton = new ComposableLambda(-949326681, ActionButtons.exportCatalogCsv, false);
    public static final ComposableLambda shareTextButton = new ComposableLambda(1937429864, ActionButtons.shareText, false);
    public static final ComposableLambda saveScenarioButton = new ComposableLambda(-27309510, ActionButtons.saveScenario, false);
    public static final ComposableLambda exportCsvButton = new ComposableLambda(1631360760, ActionButtons.exportComparisonCsv, false);
    public static final ComposableLambda clearAllButton = new ComposableLambda(469154721, ActionButtons.clearAll, false);
}
