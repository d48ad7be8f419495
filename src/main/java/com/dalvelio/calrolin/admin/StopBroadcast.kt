/*
 * Withdraws the published announcement by calling publishBroadcastAnnouncement with false and
 * blank content. It reports the outcome in statusMessage.
 */
package com.dalvelio.calrolin.admin

import androidx.compose.runtime.MutableState

/**
 * Stops the currently-published broadcast
 * (the inverse of [publishBroadcast]).
 */
internal suspend fun stopBroadcast(
    busyMessage: MutableState<String?>,
    statusMessage: MutableState<String?>,
) {
    busyMessage.value = "جاري إيقاف الإشعار..."
    // The type "alert" and blank image, title and body go with the false flag. No composer fields
    // are touched.
    val result = DalvelioDynamicCatalogSync.publishBroadcastAnnouncement("alert", false, "", "", "")
    busyMessage.value = null
    result.onSuccess { statusMessage.value = "✓ تم إيقاف الإشعار المنشور." }
        .onFailure { statusMessage.value = "✗ فشل إيقاف الإشعار: ${it.message}" }
}
