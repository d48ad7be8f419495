package app.calrolin.screen

import androidx.compose.foundation.lazy.LazyListState

import com.syromex.calrolin.ui.state.PumpSimulatorViewModel

internal class CalculateAndScrollTo5Coroutine(
    private val viewModel: PumpSimulatorViewModel,
    private val listState: LazyListState
) {
    suspend fun run() {
        // Scrolls only after a successful calculation; on failure the list keeps its position.
        if (viewModel.calculateAsync()) {
            listState.scrollToItem(5)
        }
    }
}
