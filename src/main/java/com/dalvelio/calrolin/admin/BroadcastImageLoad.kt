/*
 * Loads an image from a Uri into caller-owned Compose state holding broadcast Base64 data and
 * display name.
 */
package com.dalvelio.calrolin.admin

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.dalvelio.calrolin.ai.DalvelioMediaAttachmentLoader

internal suspend fun loadBroadcastImage(
    context: Context,
    uri: Uri,
    broadcastImageBase64: MutableState<String>,
    broadcastImageName: MutableState<String>
) {
    val attachment = DalvelioMediaAttachmentLoader.loadFromUri(context = context, uri = uri)
    // A null or blank result leaves both states unchanged, keeping any earlier image.
    if (attachment != null && attachment.base64Data.isNotBlank()) {
        broadcastImageBase64.value = attachment.base64Data
        broadcastImageName.value = attachment.displayName
    }
}
