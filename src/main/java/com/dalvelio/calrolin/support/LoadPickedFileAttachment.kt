/*
 * Loads an attachment from the picked file URI and stores the loader's result in the given state,
 * replacing any earlier value.
 */
package com.dalvelio.calrolin.support

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.dalvelio.calrolin.ai.DalvelioMediaAttachment
import com.dalvelio.calrolin.ai.DalvelioMediaAttachmentLoader

internal suspend fun loadPickedFileAttachment(
    context: Context,
    uri: Uri,
    state: MutableState<DalvelioMediaAttachment?>
) {
    val loaded = DalvelioMediaAttachmentLoader.loadFromUri(context, uri)
    state.value = loaded
}
