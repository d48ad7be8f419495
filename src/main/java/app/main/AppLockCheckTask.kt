package app.main

import com.dalvelio.calrolin.admin.DalvelioAppLockStatus
import com.dalvelio.calrolin.admin.DalvelioDynamicCatalogSync
import com.dalvelio.calrolin.admin.fetchAppLockStatus
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * Loads the app lock status into [lockState]. The root runs it as a LaunchedEffect block, so it is
 * a suspend lambda; the last constructor argument is that block's continuation slot and stays unused.
 *
 * @see com.dalvelio.calrolin.admin.DalvelioDynamicCatalogSync.fetchAppLockStatus
 */
class AppLockCheckTask(
    private val activity: android.app.Activity,
    private val lockState: androidx.compose.runtime.MutableState<DalvelioAppLockStatus>,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = run()

    suspend fun run() {
        // A failed read gives the unlocked default status. Exceptions reach the caller.
        lockState.value = DalvelioDynamicCatalogSync.fetchAppLockStatus(activity.applicationContext)
    }
}
