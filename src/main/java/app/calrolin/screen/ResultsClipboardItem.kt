/*
 * Composable list item that shows the simulation result with clipboard, CSV and save actions, each
 * remembered on the inputs it captures. It renders nothing until uiState holds a result. The two
 * save actions are built only when the caller supplies onSelect or onRename, and otherwise
 * ResultsContent receives null for them.
 */
package app.calrolin.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.ClipboardManager
import app.chart.CsvExportCallback
import app.pump.SimulationResult
import callbacks.CallbackAction
import components.OffsetFactory.ResultsContent

import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.state.PumpUiState

internal class ResultsClipboardItem(
    private val uiState: MutableState<PumpUiState>,
    private val viewModel: PumpSimulatorViewModel,
    private val clipboard: ClipboardManager,
    private val onCopy: (String, String) -> Unit,
    private val onPaste: (String) -> Unit,
    private val onReset: () -> Unit,
    private val onExport: () -> Unit,
    private val onImport: () -> Unit,
    private val onSelect: ((SimulationResult) -> Unit)?,
    private val onRename: ((String, SimulationResult) -> Unit)?
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun LazyItemScope.invoke() {
        // With no result the item emits nothing, so the remembered actions below exist only while
        // a result is present and are discarded when it goes back to null.
        val result = uiState.value.simulationResult ?: return
        val state = uiState.value
        // CallbackAction takes the selecting integer first, followed by the values it captures.
        val onCopyOperatingPoint = remember(clipboard, viewModel) {
            CallbackAction(5, clipboard, viewModel)
        }
        // Both CSV callbacks deliver through onCopy, which takes two strings, and differ by
        // selector 4 or 5.
        val onCopyAnnualCsv = remember(onCopy, viewModel) {
            CsvExportCallback(onCopy, viewModel, 4) as () -> Unit
        }
        val onExportPlotData = remember(viewModel, onCopy) {
            CsvExportCallback(viewModel, onCopy, 5) as () -> Unit
        }
        val onMapPlotPaste = remember(onPaste, viewModel) {
            CallbackAction(6, onPaste, viewModel)
        }
        // The remember is keyed on result, so a new simulation result builds a fresh action bound
        // to it and does not keep one holding the old result.
        val onSaveAsNew = if (onSelect != null) remember(onSelect, result) {
            CallbackAction(7, onSelect, result)
        } else {
            null
        }
        val onSave = if (onRename != null) remember(onRename, viewModel, result) {
            app.main.DeferredAction(onRename, viewModel, result, 2)
        } else {
            null
        }
        ResultsContent(
            state,
            result,
            viewModel,
            onCopyOperatingPoint,
            onCopyAnnualCsv,
            onExportPlotData,
            onMapPlotPaste,
            onReset,
            onExport,
            onImport,
            onSaveAsNew,
            onSave
        )
    }
}
