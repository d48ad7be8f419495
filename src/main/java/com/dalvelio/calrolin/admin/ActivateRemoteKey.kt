/*
 * Activates the remote key typed into remoteKeyInput by passing it to saveRemotePublicGeminiKey,
 * showing a busy message during the suspend call and then a success or error status.
 */
package com.dalvelio.calrolin.admin

import androidx.compose.runtime.MutableState

internal suspend fun activateRemoteKey(
    busyMessage: MutableState<String?>,
    remoteKeyInput: MutableState<String>,
    statusMessage: MutableState<String?>
) {
    busyMessage.value = "جاري تفعيل المفتاح العام الجديد..."
    val result = DalvelioDynamicCatalogSync.saveRemotePublicGeminiKey(remoteKeyInput.value)
    busyMessage.value = null
    if (result.isSuccess) {
        statusMessage.value = "✓ تم تفعيل المفتاح العام الجديد وتعميمه فوراً على جميع المستخدمين."
    }
    // On failure the exception's localized message becomes the status; on success there is no
    // exception, so the success text stays.
    result.exceptionOrNull()?.let { e ->
        statusMessage.value = "خطأ: ${e.localizedMessage}"
    }
}
