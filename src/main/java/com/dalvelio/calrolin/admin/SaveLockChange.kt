/*
 * Saves a new set of locked devices, keeps lockAll and the lock message from current state, and
 * updates local state only when the save succeeds.
 */
package com.dalvelio.calrolin.admin

import androidx.compose.runtime.MutableState

internal suspend fun saveLockChange(
    nextSet: Set<String>,
    isDeviceLocked: Boolean,
    devUpper: String,
    busyMessage: MutableState<String?>,
    lockStatus: MutableState<DalvelioAppLockStatus>,
    lockMessageInput: MutableState<String>,
    statusMessage: MutableState<String?>
) {
    busyMessage.value = "جاري تحديث حالة الجهاز..."
    // lockAll and the message are sent again unchanged, so only the device set differs.
    val result = DalvelioDynamicCatalogSync.saveAppLockConfig(lockStatus.value.lockAll, nextSet, lockMessageInput.value)
    busyMessage.value = null
    if (result.isSuccess) {
        // copy keeps the other fields and replaces only lockedDevices with the set that was saved.
        lockStatus.value = lockStatus.value.copy(lockedDevices = nextSet)
        // isDeviceLocked is the state before the change, so false reports a lock.
        statusMessage.value = "✓ تم ${if (!isDeviceLocked) "قفل" else "فتح"} الجهاز $devUpper."
    } else {
        statusMessage.value = "✗ فشل ${if (!isDeviceLocked) "قفل" else "فتح"} الجهاز $devUpper."
    }
}
