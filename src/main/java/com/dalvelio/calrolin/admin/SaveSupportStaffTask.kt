/*
 * Saves the given staff list through the catalog sync with a busy message meanwhile; on success it
 * replaces the shown list, refreshes cached staff emails and clears the name, email and Telegram
 * inputs, while failure keeps them and reports the error.
 */
package com.dalvelio.calrolin.admin

import androidx.compose.runtime.MutableState

import com.dalvelio.calrolin.auth.DalvelioAuthHelper

@Suppress("LongParameterList")
internal suspend fun saveSupportStaffTask(
    updated: List<SupportStaffMember>,
    busyMessage: MutableState<String?>,
    staffList: MutableState<List<SupportStaffMember>>,
    newStaffName: MutableState<String>,
    newStaffEmail: MutableState<String>,
    newStaffTelegram: MutableState<String>,
    statusMessage: MutableState<String?>
) {
    busyMessage.value = "جاري حفظ صلاحيات الموظف..."
    val saveResult = DalvelioDynamicCatalogSync.saveSupportStaff(updated)
    busyMessage.value = null
    saveResult.onSuccess {
        staffList.value = updated
        // Built as a set from the whole list, so duplicate emails collapse into one entry.
        DalvelioAuthHelper.updateCachedStaffEmails(updated.map { it.email }.toSet())
        // Reset the add form
        newStaffName.value = ""
        newStaffEmail.value = ""
        newStaffTelegram.value = ""
        statusMessage.value = "✓ تم إضافة الموظف وتفعيل صلاحياته في التطبيق وتيليجرام بنجاح."
    }.onFailure { throwable ->
        statusMessage.value = "تعذّر الحفظ: ${throwable.localizedMessage}"
    }
}
