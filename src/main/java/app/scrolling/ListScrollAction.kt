package app.scrolling

import androidx.compose.foundation.lazy.LazyListState
import app.calrolin.screen.RestoreScenarioCoroutine
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Restores the scenario with the id it is handed and then scrolls to the results (kind 5, the only one sent). */
class ListScrollAction(
    private val scope: CoroutineScope,
    private val viewModel: PumpSimulatorViewModel,
    private val listState: LazyListState,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(id: String) {
        scope.launch(block = RestoreScenarioCoroutine(viewModel, id, listState))
    }
}
