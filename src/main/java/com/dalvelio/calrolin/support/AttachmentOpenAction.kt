package com.dalvelio.calrolin.support

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.platform.UriHandler

/**
 * Opens the attachment URL with the UriHandler; failures are ignored.
 */
internal class AttachmentOpenAction(
    val scope: ColumnScope,
    val uriHandler: UriHandler,
    val msg: SupportChatMessage,
) : Function0<Unit> {

    override fun invoke() {
        // runCatching swallows any exception from openUri, such as no app handling the URL, so a
        // tap never crashes.
        runCatching { uriHandler.openUri(msg.attachmentUrl) }
    }
}
