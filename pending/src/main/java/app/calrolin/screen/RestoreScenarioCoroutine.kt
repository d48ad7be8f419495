package app.calrolin.screen

import androidx.compose.foundation.lazy.LazyListState

import com.syromex.calrolin.ui.state.PumpSimulatorViewModel

internal class RestoreScenarioCoroutine(
    private val viewModel: PumpSimulatorViewModel,
    private val scenarioName: String,
    private val listState: LazyListState
) {
    suspend fun run() {
        // Scrolls only when the restore reports success, so a failed restore leaves the list where
        // it was.
        if (viewModel.restoreScenarioAsync(scenarioName)) {
            listState.scrollToItem(5)
        }
    }
}
