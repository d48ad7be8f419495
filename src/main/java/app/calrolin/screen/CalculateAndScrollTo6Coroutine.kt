/*
 * Suspend lambda that runs the view model's asynchronous calculation and jumps the list to item 6
 * only when calculateAsync returns true.
 */
package app.calrolin.screen

import androidx.compose.foundation.lazy.LazyListState
import kotlinx.coroutines.CoroutineScope

import com.syromex.calrolin.ui.state.PumpSimulatorViewModel

internal class CalculateAndScrollTo6Coroutine(
    private val viewModel: PumpSimulatorViewModel,
    private val listState: LazyListState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        if (viewModel.calculateAsync()) {
            listState.scrollToItem(6)
        }
    }
}
