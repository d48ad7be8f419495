/*
 * Click handler that copies one message's text to the clipboard by passing its id, its text, the
 * scope and the shared copiedMessageId state to copyMessageText.
 */
package com.dalvelio.calrolin.ai

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import kotlinx.coroutines.CoroutineScope

internal class CopyMessageAction(
    private val msg: DalvelioChatMessage,
    private val clipboard: ClipboardManager,
    private val scope: CoroutineScope,
    private val copiedMessageId: MutableState<String?>
) : () -> Unit {
    override fun invoke() {
        copyMessageText(clipboard, scope, copiedMessageId, msg.id, msg.text)

    }
}
