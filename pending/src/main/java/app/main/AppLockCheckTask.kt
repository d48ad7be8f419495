package app.main

import com.dalvelio.calrolin.admin.DalvelioAppLockStatus
import com.dalvelio.calrolin.admin.DalvelioDynamicCatalogSync

/**
 * Loads the app lock status into [lockState].
 *
 * @see com.dalvelio.calrolin.admin.DalvelioDynamicCatalogSync.fetchAppLockStatus
 */
class AppLockCheckTask(
    private val activity: com.example.MainActivity,
    private val lockState: androidx.compose.runtime.MutableState<DalvelioAppLockStatus?>
) {
    suspend fun run() {
        // A null result is stored as is and replaces any earlier status. Exceptions reach the
        // caller.
        lockState.value = DalvelioDynamicCatalogSync.fetchAppLockStatus(activity.applicationContext)
    }
}
