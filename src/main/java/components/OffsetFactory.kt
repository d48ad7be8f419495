/*
 * Lays out two parts of the pump sizing screen as Compose content. ResultsContent renders a
 * finished SimulationResult: a summary line, one card per ranked candidate, the chart and its
 * scale, the efficiency bars and an action row whose buttons call the callbacks it is given.
 * BrandContent draws the header inside a night AppTheme and wires its buttons and chips to the
 * navigation, language and theme callbacks. Both read colours from LocalFePalette and build parts
 * of their content from lambda factories, casting the results to the composable function types the
 * layouts take.
 */
package components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.calrolin.screen.ButtonLabelLambda
import app.calrolin.screen.ComposableLambdaCache
import app.calrolin.screen.PdfActionsRow
import app.calrolin.screen.ThemeModeRowContent
import app.chart.PumpListRenderer
import app.chart.SelectionChipsContent
import app.pump.SimulationResult
import app.util.CalroLinUtils.formatOneDecimal
import app.util.CalroLinUtils.formatTwoDecimals
import app.util.AppTheme
import app.util.ChartScale
import com.syromex.calrolin.data.ThemeMode
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.state.PumpUiState
import com.syromex.calrolin.ui.theme.AppLanguage
import theme.Brand
import theme.LocalAppLanguage
import theme.LocalFePalette
import theme.pick

/**
 * Covers the casts of the PdfActionsRow, ButtonLabelLambda, ThemeModeRowContent and
 * ComposableLambdaCache.backButton results to composable lambda types, which the compiler cannot
 * check.
 */
@Suppress("UNCHECKED_CAST")
object OffsetFactory {
    /**
     * The calculation's results: the ranked pumps, the H–Q chart with its legend, the efficiency
     * bars and the report and export buttons.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @JvmStatic
    @Composable
    fun ResultsContent(
        uiState: PumpUiState,
        result: SimulationResult,
        viewModel: PumpSimulatorViewModel,
        onCopySummary: () -> Unit,
        onExportCatalogCsv: () -> Unit,
        onExportRecommendationCsv: () -> Unit,
        onShareText: () -> Unit,
        onSharePdf: () -> Unit,
        onPrintPdf: () -> Unit,
        onSavePdf: () -> Unit,
        onExportQuotation: (() -> Unit)?,
        onSendToAi: (() -> Unit)?,
    ) {
        // Read during composition; every block below takes its colours from this palette, so they
        // follow the enclosing theme.
        val palette = LocalFePalette.current
        val candidates = result.candidates
        Column(
            Modifier.fillMaxWidth().background(palette.surface, RoundedCornerShape(16.dp))
                .border(1.dp, palette.border, RoundedCornerShape(16.dp)).padding(14.dp).testTag("pump_sim_results"),
            Arrangement.spacedBy(10.dp),
        ) {
            // The count in the title is the whole candidate list, not only the eight drawn as
            // bars.
            Text(pick("المضخات المرشحة (${candidates.size})", "Ranked Pumps (${candidates.size})"),
                color = palette.ink, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            // Shows the duty point the candidates were ranked for: flow in m³/h with two decimals
            // and in L/min with one, and total head in metres with one.
            Text("Q = ${formatTwoDecimals(result.flowM3h)} m³/h (${formatOneDecimal(result.flowLpm)} L/min) · TDH = ${formatOneDecimal(result.headM)} m",
                color = palette.muted, fontSize = 12.sp)
            // Cards keep the order of result.candidates, and numbering starts at 1, so the first
            // candidate shows as "1.".
            candidates.forEachIndexed { index, candidate ->
                Column(Modifier.fillMaxWidth().background(palette.surfaceVariant, RoundedCornerShape(10.dp)).padding(10.dp)) {
                    Text("${index + 1}. ${candidate.model} (${candidate.series} · ${candidate.diameter}\") — ${candidate.kw} kW",
                        color = palette.ink, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                    // A candidate without an efficiency shows a dash in place of a percentage, so
                    // the line keeps its shape.
                    Text("${formatOneDecimal(candidate.flowLpm)} L/min · H ${formatOneDecimal(candidate.head)} m · η " +
                        (candidate.efficiency?.let { formatOneDecimal(it) + "%" } ?: "—") + " · ${candidate.operatingRangeLabel}",
                        color = palette.muted, fontSize = 11.sp)
                }
            }
            // The plot gets the calculator and the duty point as well as the candidates; the scale
            // beneath it is rendered from the candidates alone.
            ChartScale.renderPlot(viewModel.calculator, result.flowM3h, result.headM, candidates)
            ChartScale.renderScale(candidates)
            // At most eight bars: with 12 candidates only the first 8 are drawn, and with 3 all 3
            // are.
            val bars = candidates.take(8)
            // Height grows by 40 dp per bar on top of 52 dp: 8 bars give 372 dp, and no bars leave
            // 52 dp.
            Canvas(Modifier.fillMaxWidth().height((40 * bars.size + 52).dp).testTag("pump_efficiency_bars")) {
                PumpListRenderer(bars, palette, 3)(this)
            }
            // The action buttons get the first candidate, or null when the list is empty, with the
            // export and share callbacks; null quotation and assistant callbacks are passed on as
            // null.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = PdfActionsRow(onPrintPdf, candidates.firstOrNull(), onSharePdf, palette, onSavePdf, onExportQuotation,
                    onSendToAi, onCopySummary, onExportRecommendationCsv, onExportCatalogCsv, onShareText) as @Composable FlowRowScope.() -> Unit,
            )
        }
    }

    /**
     * The screen's head: the title with the back, language and night buttons, then the theme
     * chips and the tabs (inputs, results, VFDs, motors, assistant, admin).
     */
    @OptIn(ExperimentalLayoutApi::class)
    @JvmStatic
    @Composable
    fun BrandContent(
        uiState: PumpUiState,
        brand: Brand,
        onThemeModeChange: (ThemeMode) -> Unit,
        onToggleNight: () -> Unit,
        onShowInputs: () -> Unit,
        onShowResults: () -> Unit,
        onOpenInverters: () -> Unit,
        onOpenMotors: () -> Unit,
        onOpenAi: (() -> Unit)?,
        onToggleLanguage: () -> Unit,
        onBack: (() -> Unit)?,
        onOpenAdmin: (() -> Unit)?,
    ) {
        // The header's labels are drawn in light colours, so it keeps the night theme on the brand's dark colour in
        // both themes.
        AppTheme(true, brand, LocalAppLanguage.current) {
            val palette = LocalFePalette.current
            Column(
                Modifier.fillMaxWidth().background(Color(brand.tertiary.toULong()), RoundedCornerShape(16.dp)).padding(12.dp),
                Arrangement.spacedBy(10.dp),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // The back button appears only when onBack is given.
                    onBack?.let { IconButton(it, content = ComposableLambdaCache.backButton as @Composable () -> Unit) }
                    // Weight 1 gives the title column the remaining width, so the toggles sit at
                    // the row's end.
                    Column(Modifier.weight(1f)) {
                        // Underscores in the brand name become spaces, so A_B shows as A B.
                        Text(brand.name.replace('_', ' '), color = palette.accent, fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
                        Text(pick("محاكي اختيار المضخة الغاطسة", "Submersible Pump Sizing Simulator"),
                            color = palette.ink, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    }
                    // The language button is given the other language, the one a tap switches to:
                    // Arabic shows English, and any other language shows Arabic.
                    val other = if (LocalAppLanguage.current == AppLanguage.AR) AppLanguage.EN else AppLanguage.AR
                    OutlinedButton(onToggleLanguage, Modifier.testTag("language_toggle_button")) { SelectionChipsContent(other, 1)(this) }
                    OutlinedButton(onToggleNight, Modifier.testTag("night_toggle_button"),
                        content = ButtonLabelLambda(0, uiState) as @Composable RowScope.() -> Unit)
                }
                FlowRow(
                    horizontalArrangement = Arrangement.spacedBy(6.dp),
                    content = ThemeModeRowContent(onShowInputs, onShowResults, onOpenInverters, onOpenMotors, onOpenAi, onOpenAdmin,
                        uiState, onThemeModeChange) as @Composable FlowRowScope.() -> Unit,
                )
            }
        }
    }
}
