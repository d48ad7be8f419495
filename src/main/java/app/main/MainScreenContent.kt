/*
 * Picks exactly one root screen from shared MutableState holders, then composes the update and
 * announcement overlays after it so they sit above that screen. Callbacks are small function
 * objects bound to the same states, so screens change what is shown by writing a state. Reading
 * those states inside Content subscribes it to recomposition.
 */
package app.main

import navigation.ActivityNavigationCallback
import callbacks.MainActivityCallback
import lambdas.ScrollToItemLambda
import theme.Brand
import ui.OffsetFactory
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.util.compose
import androidx.compose.runtime.MutableState
import com.example.MainActivity
import com.syromex.calrolin.ui.state.PumpUiState
import com.google.firebase.auth.FirebaseUser
import com.dalvelio.calrolin.admin.DalvelioAppLockStatus
import com.dalvelio.calrolin.admin.DalvelioBroadcastAnnouncement
import com.dalvelio.calrolin.admin.DalvelioAdminDashboardScreen
import com.dalvelio.calrolin.admin.DalvelioAppLockedScreen
import com.dalvelio.calrolin.admin.DalvelioBroadcastAnnouncementDialog
import com.dalvelio.calrolin.ai.DalvelioAiAssistantScreen
import com.dalvelio.calrolin.auth.DalvelioAuthHelper
import com.dalvelio.calrolin.auth.DalvelioGoogleSignInGateScreen
import com.dalvelio.calrolin.update.DalvelioUpdateInfo
import com.dalvelio.calrolin.update.DalvelioUpdateAvailableDialog

/**
 * Root content: app lock, sign-in gate, admin dashboard, AI assistant or the simulator,
 * followed by the update and announcement overlays.
 */
class MainScreenContent(
    private val activity: MainActivity,
    private val signInAction: Function0<Unit>,
    private val showGate: MutableState<Boolean>,
    private val userState: MutableState<FirebaseUser?>,
    private val lockState: MutableState<DalvelioAppLockStatus>,
    private val dismissLockState: MutableState<Int>,
    private val adminState: MutableState<Boolean>,
    private val aiOpenState: MutableState<Boolean>,
    private val uiState: MutableState<PumpUiState>,
    private val aiQueryState: MutableState<String?>,
    private val dialogState: MutableState<Any?>,
    private val updateState: MutableState<DalvelioUpdateInfo?>,
    private val announcementState: MutableState<DalvelioBroadcastAnnouncement?>
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) = composer.compose { Content() }

    @Composable
    fun Content() {
        val showGateValue = showGate.value
        // Recomputed on each composition from the current user; it gates both the lock bypass and
        // the dashboard.
        val isAdmin = DalvelioAuthHelper.isAdmin(userState.value)
        // Branches are tried in order and the first match wins. Example: a locked app with a
        // non-admin user shows only the locked screen, even when adminState and aiOpenState are
        // both true.
        when {
            lockState.value.locked && !isAdmin -> DalvelioAppLockedScreen(
                lockState.value.message,
                StateAction(dismissLockState, 0)
            )
            // The gate shows while showGate is false, so true means the gate was passed; two gate
            // callbacks are given showGate to change it.
            !showGateValue -> DalvelioGoogleSignInGateScreen(
                userState.value,
                ScrollToItemLambda(activity, userState, showGate, 1),
                MainActions(activity, showGate as MutableState<Any?>, 1),
                signInAction
            )
            // Requires an admin user as well as the flag, so a leftover adminState true for a
            // non-admin falls through.
            adminState.value && isAdmin -> DalvelioAdminDashboardScreen(
                activity.viewModel.repository,
                StateAction(adminState, 1)
            )
            // The assistant receives aiQueryState, which SummaryTextHandler fills before opening
            // it.
            aiOpenState.value -> DalvelioAiAssistantScreen(
                uiState.value,
                activity.viewModel.repository,
                aiQueryState.value,
                StateAction(aiQueryState, 2),
                StateAction(aiOpenState, 3)
            )
            else -> OffsetFactory.PumpSimulatorScreen(
                activity.viewModel,
                MainActivityCallback(activity, 1),
                ActivityNavigationCallback(activity, 9),
                null,
                null,
                SummaryTextHandler(aiQueryState, aiOpenState),
                Brand.DALVELIO_UNITED,
                MainActions(activity, dialogState, 2),
                MainActions(activity, dialogState, 3),
                MainActions(activity, dialogState, 4),
                FlagResetAction(aiQueryState, aiOpenState, 0),
                signInAction,
                if (isAdmin) StateAction(adminState, 4) else null
            )
        }

        // Composed whenever update info exists, regardless of lock state.
        updateState.value?.let { info ->
            DalvelioUpdateAvailableDialog(
                info,
                UpdateDownloadAction(activity, info, updateState, 0),
                StateAction(updateState, 5),
                UpdateDownloadAction(activity, info, updateState, 1)
            )
        }

        // Uses the same lock rule as the screen choice, so a locked non-admin sees no
        // announcement.
        if (!lockState.value.locked || isAdmin) {
            announcementState.value?.let { announcement ->
                DalvelioBroadcastAnnouncementDialog(
                    announcement,
                    DeferredAction(activity, announcement, announcementState, 0)
                )
            }
        }
    }
}
