/*
 * Shows the toast text pending in the UI state as a snackbar, prefixed with "✦ ", and then asks
 * the view model to clear it.
 */
package app.calrolin.screen

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.state.PumpUiState
import M.E1
import kotlinx.coroutines.CoroutineScope

class SnackbarToastCoroutine(
    private val uiStateHolder: MutableState<PumpUiState>,
    private val snackbarHostState: SnackbarHostState,
    private val viewModel: PumpSimulatorViewModel,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // The state is read once, at the start of the run. A null toast ends the run at once, with
        // no snackbar and no clearToast call.
        val toast = uiStateHolder.value.toastMessage
        if (toast != null) {
            // Show the pending toast as a snackbar, then clear it once the snackbar is done
            snackbarHostState.showSnackbar(E1(1, "\u2726 $toast", null, false))
            viewModel.clearToast()
        }
    }
}
