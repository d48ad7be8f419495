/*
 * Builds the body of one LazyColumn: an instance is passed as the list's content lambda, and
 * invoke registers each section as its own item, so sections compose only when scrolled into view.
 * Items are added in a fixed order, ending with the results lists, scoped content and a second
 * screen content. The expanded state, view model, coroutine scope and list state go to most items,
 * so those sections share one state. Callbacks are only forwarded to items and never called here.
 */
package app.calrolin.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.unit.dp
import app.chart.ScopedContentLambda
import app.pump.SimulationResult
import app.chart.ScreenContent
import app.chart.SizingSectionLambda
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.state.PumpUiState
import com.syromex.calrolin.ui.theme.FePalette
import kotlinx.coroutines.CoroutineScope
import theme.Brand

/**
 * Body content lambda for a LazyColumn, so all item() calls
 * compose inside a single LazyColumn and are lazy.
 */
internal class PumpListContent(
    val listState: LazyListState,
    val expanded: MutableState<PumpUiState>,
    val clipboard: ClipboardManager,

    val viewModel: PumpSimulatorViewModel,
    val palette: FePalette,
    val handler: Brand,

    val onSaveClick: () -> Unit,
    val onLoadClick: () -> Unit,
    val onClearClick: (() -> Unit)?,
    val onStartClick: (() -> Unit)?,
    val onDismiss: () -> Unit,
    val onCopy: () -> Unit,
    val onRefresh: () -> Unit,
    val onSelect: (String) -> Unit,
    val onFilterChange: ((SimulationResult) -> Unit)?,
    val onValueChange: (String, String) -> Unit,
    val onEdit: ((String, SimulationResult) -> Unit)?,
    val controller: CoroutineScope
) : (LazyListScope) -> Unit {
    /**
     * Covers the casts below of ScreenContent, ResultsListItem and ScopedContentLambda results to
     * composable item lambdas, which the compiler cannot check.
     */
    @Suppress("UNCHECKED_CAST")

    override fun invoke(
        scope: LazyListScope
    ) {
        // Each scope.item call adds one list entry, and the call order here is the on-screen
        // order.
        scope.item {
            // A new controls object is built each time this item composes, and its invoke runs
            // with that object as receiver inside the item's composable scope.
            with(PumpControlsItem(
                handler,
                viewModel,
                controller,
                listState,
                onSaveClick,
                onLoadClick,
                onClearClick,
                onStartClick,
                expanded
            )) { invoke() }
        }

        scope.item(content =
            ScreenContent(
                viewModel, controller,
                listState, expanded, 2) as @Composable LazyItemScope.() -> Unit)

        // Sizing sections
        scope.item {
            // The same builder with arguments 2 and then 3 yields two separate items that share
            // the expanded state.
            SizingSectionLambda(expanded, 2)(this)
        }

        scope.item {
            SizingSectionLambda(expanded, 3)(this)
        }

        // Output results section
        scope.item {
            with(PumpOutputItem(
                viewModel,
                controller,
                listState,
                onDismiss,
                expanded,
                onSelect,
            )) { invoke() }
        }

        // Add spacing before Results List
        scope.item {
            // Adds only a fixed 24dp gap.
            Spacer(Modifier.height(24.dp))
        }

        // Results List
        scope.item {
            with(ResultsClipboardItem(
                expanded, viewModel, clipboard,
                onValueChange,
                onSelect,
                onDismiss,
                onCopy,
                onRefresh,
                onFilterChange,
                onEdit
            )) { invoke() }

        }

        scope.item(content = ResultsListItem(expanded, viewModel) as @Composable LazyItemScope.() -> Unit)

        // Checked when invoke runs. An empty inverter list adds no item, so every later item sits
        // one index earlier.
        if (viewModel.repository.bedfordInverters.isNotEmpty()) {
            scope.item(content = ResultsListItem(1,expanded,viewModel) as @Composable LazyItemScope.() -> Unit)
        }
        if (viewModel.repository.submersibleMotors.isNotEmpty()) {
            // The same rule applies to the motor list. With both lists empty, two items are
            // dropped.
            scope.item(content = ResultsListItem(2,expanded,viewModel) as @Composable LazyItemScope.() -> Unit)
        }

        scope.item(content = ScopedContentLambda(viewModel, onValueChange, controller, listState, expanded)
            as @Composable LazyItemScope.() -> Unit)

        // This second ScreenContent takes palette and onSaveClick instead of the coroutine scope
        // and list state that the first one takes.
        scope.item(content =
            ScreenContent(
                viewModel,
                palette,
                onSaveClick,
                expanded
            ) as @Composable LazyItemScope.() -> Unit)
    }
}
