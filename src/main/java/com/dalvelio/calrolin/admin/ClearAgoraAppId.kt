/*
 * Clears the stored Agora App ID and, only if the save succeeds, empties the input field too.
 */
package com.dalvelio.calrolin.admin

import androidx.compose.runtime.MutableState

internal suspend fun clearAgoraAppId(
    busyMessage: MutableState<String?>,
    agoraIdInput: MutableState<String>,
    statusMessage: MutableState<String?>
) {
    busyMessage.value = "جاري التحويل إلى WebRTC..."
    // Saving an empty string is how the stored ID is cleared.
    val result = DalvelioDynamicCatalogSync.saveAgoraAppId("")
    busyMessage.value = null
    if (result.isSuccess) {
        agoraIdInput.value = ""
        statusMessage.value = "✓ تم مسح Agora App ID والعمل بمحرك WebRTC."
    } else {
        // If the failure has no exception or message, nothing follows the colon.
        statusMessage.value = "✗ تعذّر مسح Agora App ID: ${result.exceptionOrNull()?.message ?: ""}"
    }
}
