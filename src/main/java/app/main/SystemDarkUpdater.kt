/*
 * Passes one captured dark flag to the view model each time the root runs this suspend block.
 */
package app.main

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Forwards the current system dark/light preference into [com.syromex.calrolin.ui.state.PumpSimulatorViewModel].
 *
 * @see com.syromex.calrolin.ui.state.PumpSimulatorViewModel.updateSystemDark
 */
class SystemDarkUpdater(
    private val activity: com.example.MainActivity,
    private val dark: Boolean,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope and the continuation argument are unused, so the work is the single view model
     * call.
     */
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        activity.viewModel.updateSystemDark(dark)
    }
}
