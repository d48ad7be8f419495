/*
 * Runs a fixed sequence of startup calls when the root launches it as a suspend block. Each call
 * is awaited before the next one starts. Update info is published first and the active
 * announcement last, each into its own Compose state. Nothing here catches exceptions, so a throw
 * from any step skips the steps after it.
 */
package app.main

import com.example.MainActivity
import com.dalvelio.calrolin.admin.DalvelioBroadcastAnnouncement
import com.dalvelio.calrolin.admin.DalvelioDynamicCatalogSync
import com.dalvelio.calrolin.admin.fetchActiveAnnouncementForUser
import com.dalvelio.calrolin.admin.fetchAndApplyDynamicCatalog
import com.dalvelio.calrolin.auth.DalvelioAuthHelper
import com.dalvelio.calrolin.update.DalvelioUpdateChecker
import com.dalvelio.calrolin.update.DalvelioUpdateInfo
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/** Startup checks: app update, dynamic catalog sync, refresh support staff emails, load sales phone, active broadcast announcement. */
class StartupCheckTask(
    private val activity: MainActivity,
    private val updateState: androidx.compose.runtime.MutableState<DalvelioUpdateInfo?>,
    private val announcementState: androidx.compose.runtime.MutableState<DalvelioBroadcastAnnouncement?>,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()


    suspend fun run() {
        // A null result leaves no update pending in the state.
        updateState.value = DalvelioUpdateChecker.checkForUpdate()
        // The synced catalog goes into the view model's repository, so this needs
        // activity.viewModel to be ready.
        DalvelioDynamicCatalogSync.fetchAndApplyDynamicCatalog(activity.applicationContext, activity.viewModel.repository)
        DalvelioAuthHelper.refreshSupportStaffEmails()
        DalvelioDynamicCatalogSync.loadSalesPhoneFromFirestore()
        // The announcement is read after the catalog and staff data load.
        announcementState.value = DalvelioDynamicCatalogSync.fetchActiveAnnouncementForUser(activity.applicationContext)
    }
}
