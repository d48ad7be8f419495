/*
 * Wraps a deferred callback in one no-argument function. Its three untyped slots are cast
 * according to kind only when it runs, so a mismatched slot fails with a ClassCastException at
 * that point rather than at construction.
 */
package app.main

import androidx.compose.runtime.MutableState
import app.pump.SimulationResult
import com.example.MainActivity
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.google.firebase.auth.FirebaseUser
import com.dalvelio.calrolin.admin.DalvelioBroadcastAnnouncement
import com.dalvelio.calrolin.admin.DalvelioDynamicCatalogSync
import com.dalvelio.calrolin.auth.onContinueClick

/** kind 0: dismiss an announcement, 1: continue from the sign-in gate, else: pass the summary text on. */
class DeferredAction(private val primary: Any, private val secondary: Any, private val tertiary: Any, private val kind: Int) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                val activity = primary as MainActivity
                val ann = secondary as DalvelioBroadcastAnnouncement
                // Records the dismissal by announcement id through the catalog sync before
                // clearing the state, using the application context.
                DalvelioDynamicCatalogSync.markAnnouncementDismissed(activity.applicationContext, ann.id)
                @Suppress("UNCHECKED_CAST")
                val state = tertiary as MutableState<Any?>
                // Setting the shared announcement state to null hides the dialog, which
                // MainScreenContent shows only while this state holds an announcement.
                state.value = null
            }
            // Slots are forwarded to onContinueClick in order.
            1 -> onContinueClick(
                primary as FirebaseUser,
                secondary as (FirebaseUser?) -> Unit,
                tertiary as () -> Unit
            )
            else -> (primary as Function2<String, SimulationResult, Unit>).invoke(
                (secondary as PumpSimulatorViewModel).buildSummaryCopyText(),
                tertiary as SimulationResult
            )
        }
    }
}
