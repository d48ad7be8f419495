/*
 * Renders one pending attachment as a pill chip in a lazy list slot. It casts the item at the
 * given index and passes in a remove callback that writes a new list into the shared attachments
 * state.
 */
package com.dalvelio.calrolin.ai

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color

/** LazyListScope.items() — main item composable, delegates to AttachmentPillChip. */
internal class ItemsContent(
    private val items: List<Any>,
    private val pillBg: Color,
    private val primaryText: Color,
    private val subtleText: Color,
    private val pendingAttachmentsDelegate: MutableState<List<DalvelioMediaAttachment>>,
) {
    @Composable
    fun invoke(receiver: LazyItemScope, index: Int) {
        // The cast throws unless every item is an DalvelioMediaAttachment.
        val att = items[index] as DalvelioMediaAttachment
        // The callback is keyed on the attachment, so it is rebuilt only when the item changes.
        // List minus removes only the first element equal to att.
        val onRemove: () -> Unit = remember(att) {
            { pendingAttachmentsDelegate.value = pendingAttachmentsDelegate.value - att }
        }
        AttachmentPillChip(
            attachment = att,
            pillBg = pillBg,
            primaryText = primaryText,
            subtleText = subtleText,
            onRemove = onRemove,
        )
    }
}
