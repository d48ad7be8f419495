/*
 * Lays out one chip per entry in a message's attachments list inside a FlowRow. Each chip gets the
 * canvas background at 70% opacity as its fill, plus the primary and subtle text colors.
 */
package com.dalvelio.calrolin.ai

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * Extracted composable lambda for: FlowRow(...) { msg.attachments.forEach { att -> AttachmentPillChip(att, canvasBg.copy(alpha = 0.7f), primaryText, subtleText) } }
 */
@OptIn(ExperimentalLayoutApi::class)
internal class MessageAttachmentsRow(
    private val msg: DalvelioChatMessage, private val canvasBg: Color, private val primaryText: Color, private val subtleText: Color
) {
    @Composable
    fun invoke(flowRowScope: FlowRowScope) {
        // Chips are emitted in list order; an empty attachments list emits nothing.
        msg.attachments.forEach { att ->
                    AttachmentPillChip(
                        attachment = att,
                        pillBg = canvasBg.copy(alpha = 0.7f),
                        primaryText = primaryText,
                        subtleText = subtleText
                    )
                }
    }
}
