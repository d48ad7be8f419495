/*
 * Composable list item that renders ActionRow for the current PumpUiState with two remembered
 * no-argument actions. One is built from the scope, view model and list state. The other combines
 * the click and edit callbacks with the view model and the state holder.
 */
package app.calrolin.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.screens.OffsetFactory.ActionRow

import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.state.PumpUiState
import kotlinx.coroutines.CoroutineScope

internal class PumpOutputItem(
    private val viewModel: PumpSimulatorViewModel,
    private val scenarioState: CoroutineScope,
    private val listState: LazyListState,
    private val onClick: () -> Unit,
    private val uiState: MutableState<PumpUiState>,
    private val onEdit: (String) -> Unit
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun LazyItemScope.invoke() {
        val state = uiState.value
        val onOpenInverterComparison = remember(scenarioState, viewModel, listState) {
            ModelScrollAction(scenarioState, viewModel, listState, 1) as () -> Unit
        }
        // The keys name every captured value, so a new onClick or onEdit lambda from the caller
        // rebuilds the action and the old one is not kept.
        val onSelectFloorLimitedExplorerFlow = remember(onClick, uiState, onEdit, viewModel) {
            SummaryCopyAction(onClick, onEdit, viewModel, uiState) as () -> Unit
        }
        ActionRow(state, viewModel, onOpenInverterComparison, onSelectFloorLimitedExplorerFlow)
    }
}
