/*
 * Saves the sales phone from its input state through the catalog sync with a busy message
 * meanwhile, then writes the returned value back or reports the error.
 */
package com.dalvelio.calrolin.admin

import androidx.compose.runtime.MutableState

@Suppress("LongParameterList")
internal suspend fun saveSalesPhoneTask(
    busyMessage: MutableState<String?>,
    salesPhoneInput: MutableState<String>,
    statusMessage: MutableState<String?>
) {
    busyMessage.value = "جاري تحديث رقم المبيعات..."
    val raw = salesPhoneInput.value
    val saveResult = DalvelioDynamicCatalogSync.saveSalesPhone(raw)
    busyMessage.value = null
    // The input becomes the returned value with a leading plus, e.g. 123 becomes +123.
    saveResult.onSuccess { saved ->
        salesPhoneInput.value = "+$saved"
        statusMessage.value = "✓ تم تحديث رقم المبيعات لجميع المستخدمين (+$saved)."
    }.onFailure { throwable ->
        statusMessage.value = "تعذّر التحديث: ${throwable.localizedMessage}"
    }
}
