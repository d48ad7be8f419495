/*
 * Holds one shared ComposableLambda for each fixed button, tab or label used by the screens. Each
 * is built once during class initialization around a singleton Function2 from ActionButtons or
 * FormLabelContent. Screens refer to these fields rather than creating lambdas while composing, so
 * every composition sees the same instance for a given piece of content.
 */
package app.calrolin.screen;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/**
 * Abstract with only static fields, so it is never instantiated; all the fields are created
 * together when the class is initialized.
 */
public abstract class ComposableLambdaCache {
    /**
     * Each entry pairs its own integer key with a singleton content function and passes false as
     * the tracked argument. All current keys are distinct; keep it so when adding entries.
     */
    public static final ComposableLambda lazyItemPlaceholder = ComposableLambdaKt.composableLambdaInstance(-1312521956, false, ActionButtons.headerItem);
    /**
     * Wraps FormLabelContent kind 3, which draws a back-arrow icon instead of localized text.
     */
    public static final ComposableLambda backButton = ComposableLambdaKt.composableLambdaInstance(599116882, false, FormLabelContent.backButton);
    public static final ComposableLambda inputsButton = ComposableLambdaKt.composableLambdaInstance(843487721, false, ActionButtons.inputsTab);
    public static final ComposableLambda resultsButton = ComposableLambdaKt.composableLambdaInstance(1733415520, false, ActionButtons.resultsTab);
    public static final ComposableLambda vfdsButton = ComposableLambdaKt.composableLambdaInstance(-1009897247, false, ActionButtons.vfdsTab);
    public static final ComposableLambda motorsButton = ComposableLambdaKt.composableLambdaInstance(541757282, false, ActionButtons.motorsTab);
    public static final ComposableLambda aiAssistantButton = ComposableLambdaKt.composableLambdaInstance(-1517533950, false, ActionButtons.aiAssistant);
    public static final ComposableLambda adminButton = ComposableLambdaKt.composableLambdaInstance(534321977, false, ActionButtons.admin);
    /**
     * Wraps FormLabelContent kind 4, which that class handles in its default branch.
     */
    public static final ComposableLambda waterDepthLabel = ComposableLambdaKt.composableLambdaInstance(377110100, false, FormLabelContent.waterDepthLabel);
    /**
     * Wraps FormLabelContent kind 0; like the other labels, it is drawn at text size
     * packIntAsFloat(11).
     */
    public static final ComposableLambda wellPipeLengthLabel = ComposableLambdaKt.composableLambdaInstance(-1353842243, false, FormLabelContent.wellPipeLengthLabel);
    /**
     * clearFieldsButton and clearAllButton wrap different ActionButtons singletons, clear and
     * clearAll.
     */
    public static final ComposableLambda clearFieldsButton = ComposableLambdaKt.composableLambdaInstance(-1921171582, false, ActionButtons.clear);
    public static final ComposableLambda saveSettingsButton = ComposableLambdaKt.composableLambdaInstance(-1125706439, false, ActionButtons.save);
    public static final ComposableLambda loadBackupButton = ComposableLambdaKt.composableLambdaInstance(1013133434, false, ActionButtons.load);
    public static final ComposableLambda resetSettingsButton = ComposableLambdaKt.composableLambdaInstance(-1142993989, false, ActionButtons.reset);
    public static final ComposableLambda shareReportButton = ComposableLambdaKt.composableLambdaInstance(995845884, false, ActionButtons.shareReport);
    /**
     * Wraps FormLabelContent kind 1, the caption for the customer name in the PDF report.
     */
    public static final ComposableLambda customerNameLabel = ComposableLambdaKt.composableLambdaInstance(-644410447, false, FormLabelContent.customerNameLabel);
    /**
     * Wraps FormLabelContent kind 2.
     */
    public static final ComposableLambda projectLocationLabel = ComposableLambdaKt.composableLambdaInstance(-1910180824, false, FormLabelContent.projectLocationLabel);
    public static final ComposableLambda printPdfButton = ComposableLambdaKt.composableLambdaInstance(2118005512, false, ActionButtons.printPdf);
    public static final ComposableLambda sharePdfButton = ComposableLambdaKt.composableLambdaInstance(-1132438273, false, ActionButtons.sharePdf);
    public static final ComposableLambda savePdfButton = ComposableLambdaKt.composableLambdaInstance(1556243010, false, ActionButtons.savePdf);
    public static final ComposableLambda exportQuotationButton = ComposableLambdaKt.composableLambdaInstance(346107521, false, ActionButtons.exportQuotation);
    public static final ComposableLambda sendToAiAssistantButton = ComposableLambdaKt.composableLambdaInstance(-1062103230, false, ActionButtons.sendToAiAssistant);
    public static final ComposableLambda copySummaryButton = ComposableLambdaKt.composableLambdaInstance(1364354991, false, ActionButtons.copySummary);
    public static final ComposableLambda exportRecCsvButton = ComposableLambdaKt.composableLambdaInstance(458884070, false, ActionButtons.exportRecommendationCsv);
    public static final ComposableLambda exportCatalogCsvButton = ComposableLambdaKt.composableLambdaInstance(-949326681, false, ActionButtons.exportCatalogCsv);
    public static final ComposableLambda shareTextButton = ComposableLambdaKt.composableLambdaInstance(1937429864, false, ActionButtons.shareText);
    public static final ComposableLambda saveScenarioButton = ComposableLambdaKt.composableLambdaInstance(-27309510, false, ActionButtons.saveScenario);
    /**
     * Wraps exportComparisonCsv, so the field name is shorter than its content's name; go by the
     * content, not the field name, when reusing it.
     */
    public static final ComposableLambda exportCsvButton = ComposableLambdaKt.composableLambdaInstance(1631360760, false, ActionButtons.exportComparisonCsv);
    public static final ComposableLambda clearAllButton = ComposableLambdaKt.composableLambdaInstance(469154721, false, ActionButtons.clearAll);
}
