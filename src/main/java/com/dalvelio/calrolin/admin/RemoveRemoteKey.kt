/*
 * Removes the added remote key by saving an empty string, so the status reports a return to the
 * default key.
 */
package com.dalvelio.calrolin.admin

import androidx.compose.runtime.MutableState

internal suspend fun removeRemoteKey(
    busyMessage: MutableState<String?>,
    remoteKeyInput: MutableState<String>,
    statusMessage: MutableState<String?>
) {
    busyMessage.value = "جاري إزالة المفتاح المضاف..."
    val result = DalvelioDynamicCatalogSync.saveRemotePublicGeminiKey("")
    busyMessage.value = null
    if (result.isSuccess) {
        // The input is reset only after the save succeeds, so it matches what was stored.
        remoteKeyInput.value = ""
        statusMessage.value = "✓ تم إزالة المفتاح العام المضاف والعودة للافتراضي."
    } else {
        statusMessage.value = "✗ تعذّر إزالة المفتاح العام المضاف."
    }
}
