/*
 * Saves the given staff list through the catalog sync and sets a busy message for the duration; on
 * success it replaces the shown list and the cached email set, else reports the error.
 */
package com.dalvelio.calrolin.admin

import androidx.compose.runtime.MutableState

import com.dalvelio.calrolin.auth.DalvelioAuthHelper

@Suppress("LongParameterList")
internal suspend fun removeStaffTask(
    updated: List<SupportStaffMember>,
    busyMessage: MutableState<String?>,
    staffList: MutableState<List<SupportStaffMember>>,
    statusMessage: MutableState<String?>
) {
    busyMessage.value = "جاري تحديث قائمة الموظفين..."
    val saveResult = DalvelioDynamicCatalogSync.saveSupportStaff(updated)
    // Cleared before branching, so the busy state ends on failure too.
    busyMessage.value = null
    saveResult.onSuccess {
        staffList.value = updated
        DalvelioAuthHelper.updateCachedStaffEmails(updated.map { it.email }.toSet())
        statusMessage.value = "✓ تم إزالة الموظف بنجاح."
    }.onFailure {
        statusMessage.value = "✗ تعذر إزالة الموظف: ${it.message}"
    }
}
