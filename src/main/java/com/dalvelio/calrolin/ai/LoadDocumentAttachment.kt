/*
 * Loads a document from a content Uri and appends it to the pending attachments; a null result
 * from the loader changes nothing.
 */
package com.dalvelio.calrolin.ai

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState

internal suspend fun loadDocumentAttachment(
    context: Context,
    uri: Uri,
    pendingAttachmentsState: MutableState<List<DalvelioMediaAttachment>>,
) {
    val att = DalvelioMediaAttachmentLoader.loadFromUri(context, uri)
    if (att != null) {
        val current = pendingAttachmentsState.value
        // Only the newest four are kept: [a,b,c,d] plus e becomes [b,c,d,e].
        pendingAttachmentsState.value = (current + att).takeLast(4)
    }
}
