package app.calrolin.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import scroll.ScrollController
import sections.PumpOutputSection

import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.state.PumpUiState

internal class PumpOutputItem(
    private val viewModel: PumpSimulatorViewModel,
    private val scenarioState: ScrollController,
    private val listState: LazyListState,
    private val onClick: () -> Unit,
    private val uiState: MutableState<PumpUiState>,
    private val onEdit: (String) -> Unit
) {
    @Composable
    fun LazyItemScope.invoke() {
        val state = uiState.value
        // Rebuilt if any of the three objects it captures changes.
        val onOpenInverterComparison = remember(scenarioState, viewModel, listState) {
            ViewModelScrollAction(scenarioState, viewModel, listState, 1)
        }
        // The key is the state holder, not its value, so state updates do not rebuild this action;
        // it reads the holder itself.
        val onSelectFloorLimitedExplorerFlow = remember(onClick, uiState, onEdit, viewModel) {
            EditAction(onClick, onEdit, viewModel, uiState)
        }
        PumpOutputSection(state, viewModel, onOpenInverterComparison, onSelectFloorLimitedExplorerFlow)
    }
}
