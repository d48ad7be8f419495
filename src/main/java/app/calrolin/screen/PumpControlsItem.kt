/*
 * Composable list item that reads the current PumpUiState, builds remembered callbacks that go to
 * the view model or to list scrolling, and passes them to BrandContent with the header Brand and
 * the caller's four callbacks. Each callback is remembered on the objects it captures, so
 * recomposition reuses the same instance until the view model, scope or list state changes.
 */
package app.calrolin.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.chart.ViewModelActionCallback
import components.OffsetFactory.BrandContent

import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.state.PumpUiState
import kotlinx.coroutines.CoroutineScope
import theme.Brand

internal class PumpControlsItem(
    private val headerState: Brand,
    private val viewModel: PumpSimulatorViewModel,
    private val navState: CoroutineScope,
    private val listState: LazyListState,
    private val onFirst: () -> Unit,
    private val onSecond: () -> Unit,
    private val onThird: (() -> Unit)?,
    private val onFourth: (() -> Unit)?,
    private val expandedState: MutableState<PumpUiState>
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun LazyItemScope.invoke() {
        // Reading expandedState.value here subscribes this item to the state, so each new
        // PumpUiState recomposes it.
        val uiState = expandedState.value
        val onThemeModeChange = remember(viewModel) { PumpActionHandler(viewModel, 0) }
        val onSelectManualBedfordInverter = remember(viewModel) {
            ViewModelActionCallback(viewModel, 7) as () -> Unit
        }
        // LazyListScrollAction receives the coroutine scope with the list state, and its last
        // argument, 0 or 1, picks which move it performs.
        val onFlowMove = remember(navState, listState) {
            LazyListScrollAction(navState, listState, 0) as () -> Unit
        }
        val onHeadMove = remember(navState, listState) {
            LazyListScrollAction(navState, listState, 1) as () -> Unit
        }
        val onComparisonParkedChange = remember(viewModel) {
            ViewModelActionCallback(viewModel, 8) as () -> Unit
        }
        val onSolarMotorFlowUnitChange = remember(viewModel) {
            ViewModelActionCallback(viewModel, 9) as () -> Unit
        }
        // BrandContent takes these arguments by position, so swapping two lambdas of the same type
        // still compiles but wires the wrong action.
        BrandContent(
            uiState,
            headerState,
            onThemeModeChange,
            onSelectManualBedfordInverter,
            onFlowMove,
            onHeadMove,
            onComparisonParkedChange,
            onSolarMotorFlowUnitChange,
            onFirst,
            onSecond,
            onThird,
            onFourth
        )
    }
}
