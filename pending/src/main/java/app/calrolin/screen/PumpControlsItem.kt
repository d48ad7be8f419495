package app.calrolin.screen

import actions.ViewModelAction
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import header.HeaderState
import scroll.ScrollController
import sections.PumpControlsSection

import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.state.PumpUiState

/**
 * Builds the controls section for one lazy-list item. It maps view-model and list-scroll actions
 * to its callbacks; the four plain callbacks pass through unchanged.
 */
internal class PumpControlsItem(
    private val headerState: HeaderState,
    private val viewModel: PumpSimulatorViewModel,
    private val navState: ScrollController,
    private val listState: LazyListState,
    private val onFirst: () -> Unit,
    private val onSecond: () -> Unit,
    private val onThird: () -> Unit,
    private val onFourth: () -> Unit,
    private val expandedState: MutableState<PumpUiState>
) {
    @Composable
    fun LazyItemScope.invoke() {
        // Reading the value here makes this item recompose whenever the UI state changes.
        val uiState = expandedState.value
        // Each remembered handler is rebuilt only when its keys change, so the section gets the
        // same instance across recompositions.
        val onThemeModeChange = remember(viewModel) { PumpActionHandler(viewModel, 0) }
        val onSelectManualBedfordInverter = remember(viewModel) {
            ViewModelAction(viewModel, 7)
        }
        // Keyed on both controllers, so a new list state gives a new action rather than one
        // scrolling the old list.
        val onFlowMove = remember(navState, listState) {
            ListScrollAction(navState, listState, 0)
        }
        val onHeadMove = remember(navState, listState) {
            ListScrollAction(navState, listState, 1)
        }
        val onComparisonParkedChange = remember(viewModel) {
            ViewModelAction(viewModel, 8)
        }
        val onSolarMotorFlowUnitChange = remember(viewModel) {
            ViewModelAction(viewModel, 9)
        }
        PumpControlsSection(
            uiState = uiState,
            headerState = headerState,
            onThemeModeChange = onThemeModeChange,
            onSelectManualInverter = onSelectManualBedfordInverter,
            onFlowMove = onFlowMove,
            onHeadMove = onHeadMove,
            onComparisonParkedChange = onComparisonParkedChange,
            onSolarMotorFlowUnitChange = onSolarMotorFlowUnitChange,
            onMorePumpsClick = onFirst,
            onAddScenarioClick = onSecond,
            onOpenHeadLossSetup = onThird,
            onOpenUserManual = onFourth
        )
    }
}
