/*
 * Suspend lambda that asks the view model to restore the named scenario and jumps the list to item
 * 5 only if restoreScenarioAsync returns true, so a failed restore leaves the scroll position
 * unchanged.
 */
package app.calrolin.screen

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

import com.syromex.calrolin.ui.state.PumpSimulatorViewModel

internal class RestoreScenarioCoroutine(
    private val viewModel: PumpSimulatorViewModel,
    private val scenarioName: String,
    private val listState: LazyListState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        if (viewModel.restoreScenarioAsync(scenarioName)) {
            listState.scrollToItem(5)
        }
    }
}
