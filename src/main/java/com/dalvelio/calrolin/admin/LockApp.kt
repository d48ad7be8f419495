package com.dalvelio.calrolin.admin

import androidx.compose.runtime.MutableState

/**
 * Toggles the "lock the app for every user" master switch, syncing the local
 * [DalvelioAppLockStatus] on success.
 */
internal suspend fun lockApp(
    nextLockAll: Boolean,
    busyMessage: MutableState<String?>,
    lockStatus: MutableState<DalvelioAppLockStatus>,
    lockMessageInput: MutableState<String>,
    statusMessage: MutableState<String?>,
) {
    busyMessage.value = "جاري تحديث حالة قفل التطبيق..."
    // Reuses the current per-device list so that toggling lockAll does not erase individually
    // locked devices.
    val lockedList = lockStatus.value.lockedDevices  // preserve the existing blacklist
    val result = DalvelioDynamicCatalogSync.saveAppLockConfig(
        lockAll = nextLockAll,
        lockedDevices = lockedList,
        lockMessage = lockMessageInput.value,
    )
    busyMessage.value = null
    result.onSuccess {
        // Local state changes only after the save succeeds, so the switch never shows a lock the
        // server rejected.
        // Without lock-all, this device stays locked only if it was locked by its own entry.
        val listed = lockStatus.value.locked && !lockStatus.value.lockAll
        lockStatus.value = lockStatus.value.copy(locked = nextLockAll || listed, lockAll = nextLockAll, message = lockMessageInput.value)
        statusMessage.value = if (nextLockAll) {
            "✓ تم قفل التطبيق على جميع المستخدمين (حساب المدير مستثنى)."
        } else {
            "✓ تم فتح التطبيق لجميع المستخدمين."
        }
    }.onFailure { statusMessage.value = "تعذّر التحديث: ${it.localizedMessage}" }
}
