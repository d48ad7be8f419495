/*
 * Saves the prompt from its input state through the catalog sync, setting a busy message for the
 * duration and then a success or failure status.
 */
package com.dalvelio.calrolin.admin

import androidx.compose.runtime.MutableState

@Suppress("LongParameterList")
internal suspend fun saveRemoteAiPromptTask(
    busyMessage: MutableState<String?>,
    remoteAiPromptInput: MutableState<String>,
    statusMessage: MutableState<String?>
) {
    busyMessage.value = "جاري حفظ وتعميم توجيهات المساعد..."
    // Read once, so edits made during the save don't change what is stored.
    val prompt = remoteAiPromptInput.value
    val saveResult = DalvelioDynamicCatalogSync.saveRemoteAiPrompt(prompt)
    busyMessage.value = null
    saveResult.onSuccess {
        statusMessage.value = "✓ تم حفظ توجيهات المساعد عن بُعد وتعميمها فوراً لجميع المستخدمين."
    }.onFailure { throwable ->
        statusMessage.value = "تعذّر الحفظ: ${throwable.localizedMessage}"
    }
}
