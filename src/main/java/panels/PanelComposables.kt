/*
 * Holds the content for the catalog panels' search labels and button labels, one property per
 * label, each taken from a ScreenComposables lambda through asComposable. Properties typed () ->
 * Unit fit a plain content slot. Properties typed RowScope.() -> Unit fit the row content of a
 * button. As object vals, they are all created on first access to PanelComposables and then shared
 * by every reader.
 */
package panels

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import app.chart.ScreenComposables
import app.util.asComposable

/** The catalog panels' search labels and button texts (app/util/AppHelpers.kt), held by ScreenComposables. */
object PanelComposables {
    val familySearchLabel: @Composable () -> Unit = ScreenComposables.searchPumpFamilyLambda.asComposable()
    val activeSearchLabel: @Composable () -> Unit = ScreenComposables.searchFlowRiseLambda.asComposable()
    /**
     * The active group has the most labels: search, export, clear, previous and next.
     */
    val activeExportLabel: @Composable RowScope.() -> Unit = ScreenComposables.downloadCsvButtonLambda.asComposable()
    val activeClearLabel: @Composable RowScope.() -> Unit = ScreenComposables.showAllButtonLambda.asComposable()
    val activePreviousLabel: @Composable RowScope.() -> Unit = ScreenComposables.previousButton2Lambda.asComposable()
    val activeNextLabel: @Composable RowScope.() -> Unit = ScreenComposables.nextButton2Lambda.asComposable()
    /**
     * The cri, sah and waterin groups follow the same pattern: one plain search label, then
     * RowScope button labels. cri has no export label, and waterin has no paging labels.
     */
    val criSearchLabel: @Composable () -> Unit = ScreenComposables.searchCriLambda.asComposable()
    val criPreviousLabel: @Composable RowScope.() -> Unit = ScreenComposables.previousButton3Lambda.asComposable()
    val criNextLabel: @Composable RowScope.() -> Unit = ScreenComposables.nextOutlinedButtonLambda.asComposable()
    val sahSearchLabel: @Composable () -> Unit = ScreenComposables.searchGeneralLambda.asComposable()
    val sahExportLabel: @Composable RowScope.() -> Unit = ScreenComposables.exportCsvButtonLambda.asComposable()
    val sahPreviousLabel: @Composable RowScope.() -> Unit = ScreenComposables.previousButtonLambda.asComposable()
    val sahNextLabel: @Composable RowScope.() -> Unit = ScreenComposables.nextButtonLambda.asComposable()
    val waterinSearchLabel: @Composable () -> Unit = ScreenComposables.searchWaterinLambda.asComposable()
    val waterinExportLabel: @Composable RowScope.() -> Unit = ScreenComposables.exportWaterinButtonLambda.asComposable()
}
