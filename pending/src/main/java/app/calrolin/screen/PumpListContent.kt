package app.calrolin.screen

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.unit.dp
import app.action.ActionCallback
import app.brand.Brand
import app.chart.PumpControlsLambda
import app.chart.ScreenContent
import app.chart.SizingSectionLambda
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.theme.FePalette

/**
 * Body content lambda for a LazyColumn, so all item() calls
 * compose inside a single LazyColumn and are lazy.
 */
internal class PumpListContent(
    val listState: LazyListState,
    val expanded: MutableState<Boolean>,
    val clipboard: ClipboardManager,

    val viewModel: PumpSimulatorViewModel,
    val palette: FePalette,
    val handler: Brand,

    val onSaveClick: () -> Unit,
    val onLoadClick: () -> Unit,
    val onClearClick: () -> Unit,
    val onStartClick: () -> Unit,
    val onDismiss: () -> Unit,
    val onCopy: () -> Unit,
    val onRefresh: () -> Unit,
    val onSelect: (String) -> Unit,
    val onFilterChange: (String) -> Unit,
    val onValueChange: (Int, String) -> Unit,
    val onEdit: (Int, String) -> Unit,
    val controller: ActionCallback
) : (LazyListScope) -> Unit {

    /**
     * Runs as the LazyColumn content block. Each scope.item call adds one lazily composed entry,
     * and call order is display order, so moving a call moves that section on screen.
     */
    override fun invoke(
        scope: LazyListScope
    ) {
        // Items are added without keys, so each entry is identified only by its position in the
        // list.
        scope.item {
            PumpControlsItem(
                handler = handler,
                viewModel = viewModel,
                controller = controller,
                listState = listState,
                onSaveClick = onSaveClick,
                onLoadClick = onLoadClick,
                onClearClick = onClearClick,
                onStartClick = onStartClick,
                expanded = expanded
            )
        }

        scope.item {
            ScreenContent(
                viewModel = viewModel, controller = controller,
                listState = listState,expanded = expanded, 2)
        }

        // Sizing sections
        scope.item {
            SizingSectionLambda(expanded, 2)
        }

        scope.item {
            SizingSectionLambda(expanded, 3)
        }

        // Output results section
        scope.item {
            PumpOutputItem(
                viewModel = viewModel,
                controller = controller,
                listState = listState,
                onDismiss = onDismiss,
                expanded = expanded,
                onSelect = onSelect,
            )
        }

        // Add spacing before Results List
        scope.item {
            // The fixed 24 dp gap is its own item, so it counts toward item indices like any other
            // entry.
            Spacer(Modifier.height(24.dp))
        }

        // Results List
        scope.item {
            ResultsClipboardItem(
                expanded, viewModel, clipboard,
                onValueChange = onValueChange,
                onSelect = onSelect,
                onDismiss = onDismiss,
                onCopy = onCopy,
                onRefresh = onRefresh,
                onFilterChange = onFilterChange,
                onEdit = onEdit
            )

        }

        scope.item {
            ResultsListItem(expanded, viewModel)
        }

        // Checked only when this block runs. While the list is empty the item is left out, which
        // shifts the index of every later item, including positions held by listState.
        if (viewModel.repository.bedfordInverters.isNotEmpty()) {
            scope.item {
                ResultsListItem(1,expanded,viewModel)
            }
        }
        // Same rule as above. When both lists are empty, the column holds two fewer items.
        if (viewModel.repository.submersibleMotors.isNotEmpty()) {
            scope.item {
                ResultsListItem(2,expanded,viewModel)
            }
        }

        scope.item {
            PumpControlsLambda(viewModel, onValueChange, controller, listState, expanded)
        }

        scope.item {
            ScreenContent(
                viewModel = viewModel,
                palette = palette,
                onSaveClick = onSaveClick,
                expanded = expanded
            )
        }
    }
}
