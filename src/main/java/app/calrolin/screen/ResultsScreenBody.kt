/*
 * Builds the scrollable results body inside the scaffold's inner padding. The padding is compared
 * to decide whether the whole body can be skipped. Otherwise a PumpListContent built from all
 * eighteen constructor values is remembered and passed as the list content, together with
 * listState and 16 dp item spacing. The content object is replaced whenever any of those values
 * compares as changed, so the list always receives the current callbacks and state holder.
 */
package app.calrolin.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.unit.dp
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.state.PumpUiState
import com.syromex.calrolin.ui.theme.FePalette
import app.pump.SimulationResult
import kotlinx.coroutines.CoroutineScope
import theme.Brand

/**
 * Scaffold body that lays out the results in a lazy list whose content is built by [PumpListContent].
 * The list content is remembered and rebuilt only when one of the inputs changes.
 */
class ResultsScreenBody(
    private val listState: LazyListState,
    private val uiStateHolder: MutableState<PumpUiState>,
    private val clipboardManager: ClipboardManager,
    private val viewModel: PumpSimulatorViewModel,
    private val palette: FePalette,
    private val reportData: Brand,
    private val onCreate: () -> Unit,
    private val onSendAi: () -> Unit,
    private val onPrint: (() -> Unit)?,
    private val onSave: (() -> Unit)?,
    private val onExport: () -> Unit,
    private val onRefresh: () -> Unit,
    private val onReset: () -> Unit,
    private val onSelect: (String) -> Unit,
    private val onFieldChange: ((SimulationResult) -> Unit)?,
    private val onCopy: (String, String) -> Unit,
    private val onConfirm: ((String, SimulationResult) -> Unit)?,
    private val quotation: CoroutineScope,
) : Function3<PaddingValues, Composer, Int, Unit> {

    override fun invoke(innerPadding: PaddingValues, composer: Composer, changed: Int) {
        // When changed has neither bit of 6 set, the padding is compared here, adding 4 if it
        // differs and 2 if not. Example: changed = 16 with the same padding gives dirty = 18.
        val dirty = if (changed and 6 == 0) changed or (if (composer.changed(innerPadding)) 4 else 2) else changed
        // Continuing the example, 18 masked with 19 is 18, so a skipping composer leaves the body
        // undrawn. With new padding dirty is 20, which masks to 16, and the body runs.
        if (dirty and 19 == 18 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The inner padding is applied first, then the fixed 14 dp and 10 dp padding inside
            // it.
            val modifier: Modifier = Modifier.fillMaxSize().padding(innerPadding).padding(14.dp, 10.dp)
            val itemSpacing = Arrangement.spacedBy(16.dp)
            composer.startReplaceGroup(1310937632)
            // Uses or rather than ||, so every changed call runs on each pass. Each input's stored
            // comparison value then stays current even after an earlier input has already reported
            // a change.
            val inputsChanged = composer.changed(uiStateHolder) or composer.changed(reportData) or composer.changedInstance(viewModel) or
                composer.changedInstance(quotation) or composer.changed(listState) or composer.changed(onCreate) or composer.changed(onSendAi) or
                composer.changed(onPrint) or composer.changed(onSave) or composer.changed(onExport) or composer.changed(onSelect) or
                composer.changedInstance(clipboardManager) or composer.changed(onCopy) or composer.changed(onRefresh) or
                composer.changed(onReset) or composer.changed(onFieldChange) or composer.changed(onConfirm) or composer.changed(palette)
            var listContent = composer.rememberedValue()
            if (inputsChanged || listContent === Composer.Empty) {
                listContent = PumpListContent(
                    listState, uiStateHolder, clipboardManager, viewModel, palette,
                    reportData, onCreate, onSendAi, onPrint, onSave,
                    onExport, onRefresh, onReset, onSelect, onFieldChange,
                    onCopy, onConfirm, quotation,
                )
                composer.updateRememberedValue(listContent)
            }
            @Suppress("UNCHECKED_CAST") val content = listContent as Function1<Any?, Unit>
            composer.endReplaceGroup()
            // The remembered content goes to V2.c_2.c together with the modifier, list state and
            // item spacing.
            V2.c_2.c(modifier, listState, null, false, itemSpacing, null, null, false, content, composer, 24576, 236)
        }
    }
}
