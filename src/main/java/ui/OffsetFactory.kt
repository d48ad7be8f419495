/*
 * Builds two Compose screens. PumpSimulatorScreen collects the view model's uiState and drives
 * everything from it: a LaunchedEffect keyed on toastMessage runs the snackbar coroutine, and a
 * Scaffold hosts the results body and the assistant's floating button. After the Scaffold, it
 * draws the open export modal, if there is one, and the intro splash column while showIntroSplash
 * is true. PumpControls draws the saved scenarios from the PumpUiState it receives and wraps each
 * row's buttons around the restore or delete callback. Both screens read their colours from
 * LocalFePalette, so the provider above them decides the palette.
 */
package ui

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.calrolin.screen.OutlinedButtonLabel
import app.calrolin.screen.ResultsScreenBody
import app.calrolin.screen.ScenarioIdCallback
import app.calrolin.screen.SnackbarToastCoroutine
import app.chart.ProgressAnimation
import app.chart.ScreenContent
import app.chart.SlotContentLambda
import app.chart.ViewModelActionCallback
import app.pump.SimulationResult
import app.util.ExportModal
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.state.PumpUiState
import theme.Brand
import theme.LocalFePalette
import theme.pick

/**
 * Keeps no state of its own; state lives in the view model and in the remember calls inside each
 * composable.
 */
object OffsetFactory {
    /**
     * The simulator, the app's main screen: the results list in a Scaffold that shows the view
     * model's toasts as snackbars and the assistant's button, under the intro splash until that is
     * dismissed. The callbacks belong to the host: CSV and text sharing, the PDF actions, the
     * assistant, the language and the admin panel; the optional ones hide their buttons when null.
     */
    @JvmStatic
    @Composable
    fun PumpSimulatorScreen(
        viewModel: PumpSimulatorViewModel,
        onExportCsv: (String, String) -> Unit,
        onShareText: (String) -> Unit,
        onBack: (() -> Unit)? = null,
        onExportQuotation: ((SimulationResult) -> Unit)? = null,
        onSendToAi: ((String, SimulationResult) -> Unit)?,
        brand: Brand,
        onPrintPdf: () -> Unit,
        onSharePdf: () -> Unit,
        onSavePdf: () -> Unit,
        onOpenAi: () -> Unit,
        onToggleLanguage: () -> Unit,
        onOpenAdmin: (() -> Unit)? = null,
    ) {
        // collectAsState hands out the MutableState it writes to, which the parts take.
        @Suppress("UNCHECKED_CAST")
        val uiState = viewModel.uiState.collectAsState() as MutableState<PumpUiState>
        // Keeps the results list's scroll position across recompositions; ResultsScreenBody
        // receives it.
        val listState = rememberLazyListState()
        // This scope stays active while the screen is in the composition, and it is passed to
        // ResultsScreenBody for work launched from clicks.
        val scope = rememberCoroutineScope()
        // Remembered so the SnackbarHost and the toast coroutine share one instance; a new
        // instance on each recomposition would lose a snackbar that is showing.
        val snackbarHostState = remember { SnackbarHostState() }
        // Keyed on toastMessage, so each new message cancels the previous effect and starts
        // SnackbarToastCoroutine again. The same message twice in a row does not restart it,
        // because the key compares equal.
        LaunchedEffect(uiState.value.toastMessage) { SnackbarToastCoroutine(uiState, snackbarHostState, viewModel)(this) }
        // Read once per composition; the same palette goes to the Scaffold background, the results
        // body and the splash.
        val palette = LocalFePalette.current
        // SlotContentLambda, built from onOpenAi and brand with 1, fills the floating button slot.
        // ResultsScreenBody receives every host callback along with the list state, uiState,
        // clipboard manager and scope.
        @Suppress("UNCHECKED_CAST")
        Scaffold(
            snackbarHost = { SnackbarHost(snackbarHostState) },
            floatingActionButton = SlotContentLambda(1, onOpenAi, brand) as @Composable () -> Unit,
            containerColor = palette.background,
            content = ResultsScreenBody(
                listState, uiState, LocalClipboardManager.current, viewModel, palette, brand,
                onOpenAi, onToggleLanguage, onBack, onOpenAdmin, onSharePdf, onPrintPdf, onSavePdf,
                onShareText, onExportQuotation, onExportCsv, onSendToAi, scope,
            ) as @Composable (PaddingValues) -> Unit,
        )
        // The catalog modal the view model has open, over the screen; closing it clears activeModal.
        uiState.value.activeModal?.let { ExportModal(it, uiState.value, viewModel, onExportCsv) }
        // Only this flag decides whether the splash is shown. Once the view model clears it, the
        // remembered progress, the pulse and the effect leave the composition together.
        if (uiState.value.showIntroSplash) {
            // Starts at 0 and survives recompositions while the splash is shown; ProgressAnimation
            // and ScreenContent both receive this same state.
            val progress = remember { mutableFloatStateOf(0f) }
            // Animates from 0.55 to 1 over 900 ms and then back again, repeating. For example, it
            // reaches 1 at 900 ms and is back at 0.55 at 1800 ms.
            val pulse = rememberInfiniteTransition().animateFloat(0.55f, 1f, infiniteRepeatable(tween(900), RepeatMode.Reverse))
            // Keyed on viewModel, so the dismiss callback is rebuilt only when a different view
            // model arrives.
            val dismiss = remember(viewModel) { ViewModelActionCallback(viewModel, 2) as () -> Unit }
            // Keyed on Unit, so the effect starts once when the splash enters the composition and
            // does not restart on recomposition.
            LaunchedEffect(Unit) { ProgressAnimation(true, dismiss, progress)(this) }
            @Suppress("UNCHECKED_CAST")
            Column(
                Modifier.fillMaxSize().background(palette.background).padding(24.dp).testTag("intro_splash"),
                Arrangement.Center, Alignment.CenterHorizontally,
                ScreenContent(brand, dismiss, progress, pulse, 0) as @Composable ColumnScope.() -> Unit,
            )
        }
    }

    /** The saved project scenarios: save, export and clear, and each scenario with restore and delete. */
    @OptIn(ExperimentalLayoutApi::class)
    @JvmStatic
    @Composable
    @Suppress("UNCHECKED_CAST")
    fun PumpControls(
        uiState: PumpUiState,
        onSave: () -> Unit,
        onExportCsv: () -> Unit,
        onClear: () -> Unit,
        onRestore: (String) -> Unit,
        onDelete: (String) -> Unit,
    ) {
        // This palette colours the card, its border and all of the text below.
        val palette = LocalFePalette.current
        Column(
            Modifier.fillMaxWidth().background(palette.surface, RoundedCornerShape(16.dp))
                .border(1.dp, palette.border, RoundedCornerShape(16.dp)).padding(14.dp),
            Arrangement.spacedBy(8.dp),
        ) {
            // The count comes from scenarios.size, so three saved scenarios read "Project
            // Scenarios (3)" in English; pick chooses the language.
            Text(pick("سيناريوهات المشروع (${uiState.scenarios.size})", "Project Scenarios (${uiState.scenarios.size})"),
                color = palette.ink, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            // ScreenContent, built with 3, receives the save, export and clear callbacks. FlowRow
            // moves its buttons onto a new line when the width runs out.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(8.dp),
                content = ScreenContent(palette, onSave, onExportCsv, onClear, 3) as @Composable FlowRowScope.() -> Unit)
            // One row per scenario, in list order; an empty list leaves only the heading and the
            // action buttons.
            uiState.scenarios.forEach { scenario ->
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // weight(1f) gives this text column the width left over after the two buttons
                    // are measured, so long text wraps instead of pushing the buttons out.
                    Column(Modifier.weight(1f)) {
                        Text("${scenario.model} · ${scenario.company} · ${scenario.time}", color = palette.ink, fontSize = 12.sp)
                        Text("Q ${scenario.flow} · TDH ${scenario.tdh} · ${scenario.status}", color = palette.muted, fontSize = 11.sp)
                    }
                    // Each row builds its own ScenarioIdCallback from this scenario, with 0 for
                    // restore here and 1 for delete below, so the list needs no separate tracking
                    // of which row was tapped.
                    OutlinedButton(ScenarioIdCallback(onRestore, scenario, 0) as () -> Unit, content = OutlinedButtonLabel(palette, 0) as @Composable RowScope.() -> Unit)
                    OutlinedButton(ScenarioIdCallback(onDelete, scenario, 1) as () -> Unit, content = OutlinedButtonLabel(palette, 1) as @Composable RowScope.() -> Unit)
                }
            }
        }
    }
}
