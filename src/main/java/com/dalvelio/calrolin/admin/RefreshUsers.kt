/*
 * Loads the registered users and then the lock status in sequence, each call suspending in turn,
 * while busyMessage shows progress.
 */
package com.dalvelio.calrolin.admin

import android.content.Context
import androidx.compose.runtime.MutableState

/**
 * Refreshes the admin's registered-users list, then the current app-lock status.
 */
internal suspend fun refreshUsers(
    context: Context,
    busyMessage: MutableState<String?>,
    registeredUsers: MutableState<List<RegisteredAppUser>>,
    lockStatus: MutableState<DalvelioAppLockStatus>,
) {
    busyMessage.value = "جاري تحديث قائمة المستخدمين..."
    registeredUsers.value = DalvelioDynamicCatalogSync.fetchRegisteredAppUsersForAdmin()
    // Only this fetch takes the context.
    lockStatus.value = DalvelioDynamicCatalogSync.fetchAppLockStatus(context)
    // Cleared after both fetches return, so the message covers the whole refresh.
    busyMessage.value = null
}
