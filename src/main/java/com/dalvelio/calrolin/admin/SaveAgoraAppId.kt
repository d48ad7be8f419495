/*
 * Saves the Agora App ID from the input exactly as typed, with no trimming or checks, and reports
 * success or the exception's message.
 */
package com.dalvelio.calrolin.admin

import androidx.compose.runtime.MutableState

internal suspend fun saveAgoraAppId(
    busyMessage: MutableState<String?>,
    agoraIdInput: MutableState<String>,
    statusMessage: MutableState<String?>
) {
    busyMessage.value = "جاري حفظ وتعميم Agora App ID..."
    val result = DalvelioDynamicCatalogSync.saveAgoraAppId(agoraIdInput.value)
    busyMessage.value = null
    if (result.isSuccess) {
        statusMessage.value = "✓ تم حفظ إعداد محرك المكالمات وتعميمه لجميع المستخدمين."
    }
    // A failed result carries its exception, and that error text becomes the status.
    result.exceptionOrNull()?.let { e ->
        statusMessage.value = "خطأ: ${e.localizedMessage}"
    }
}
