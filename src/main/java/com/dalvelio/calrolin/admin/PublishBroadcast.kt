/*
 * Sends the composer's type, image, title and body to publishBroadcastAnnouncement with the flag
 * true, keeping busyMessage set while the call suspends, then reports the Result through
 * statusMessage.
 */
package com.dalvelio.calrolin.admin

import androidx.compose.runtime.MutableState

/**
 * Publishes the current broadcast-composer state as an announcement for all users,
 * then clears the composer fields on success.
 */
internal suspend fun publishBroadcast(
    busyMessage: MutableState<String?>,
    broadcastType: MutableState<String>,
    broadcastTitle: MutableState<String>,
    broadcastBody: MutableState<String>,
    broadcastImageBase64: MutableState<String>,
    statusMessage: MutableState<String?>,
    broadcastImageName: MutableState<String>,
) {
    busyMessage.value = "جاري نشر الإشعار لجميع المستخدمين..."
    // The argument order differs from this function's parameters: image comes before title and
    // body. stopBroadcast passes false to withdraw the announcement.
    val result = DalvelioDynamicCatalogSync.publishBroadcastAnnouncement(broadcastType.value, true, broadcastImageBase64.value, broadcastTitle.value, broadcastBody.value)
    // Cleared before branching, so the busy text ends on success and failure alike.
    busyMessage.value = null
    result
        .onSuccess {
            statusMessage.value = "✓ تم نشر الإشعار/العرض لجميع المستخدمين بنجاح!"
            // Fields are cleared only on success, so a failed publish keeps the draft.
            // broadcastType keeps its value.
            broadcastTitle.value = ""; broadcastBody.value = ""; broadcastImageBase64.value = ""; broadcastImageName.value = ""
        }
        .onFailure { statusMessage.value = "تعذّر النشر: ${it.localizedMessage}" }
}
