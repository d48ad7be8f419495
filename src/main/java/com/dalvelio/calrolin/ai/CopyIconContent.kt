/*
 * Draws the copy button's icon for one chat message: a check mark in the accent color while the
 * shared copiedMessageId state holds this message's id, otherwise a copy glyph in the subtle
 * color.
 */
package com.dalvelio.calrolin.ai

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Extracted composable lambda for: Icon(contentDescription = "نسخ الرسالة", tint = if (copiedMessageId.value == msg.id) geminiBlue else subtleText, ...)
 */
internal class CopyIconContent(
    private val msg: DalvelioChatMessage,
    private val geminiBlue: Color,
    private val subtleText: Color,
    private val copiedMessageId: MutableState<String?>
) {
    @Composable
    fun invoke() {
        // Both the glyph and the tint read copiedMessageId.value, so any change to that shared
        // state updates this icon on the next recomposition.
        Icon(
            imageVector = if (copiedMessageId.value == msg.id) Icons.Rounded.Check else Icons.Rounded.ContentCopy,
            contentDescription = "نسخ الرسالة",
            tint = if (copiedMessageId.value == msg.id) geminiBlue else subtleText,
            modifier = Modifier.size(16.dp)
        )
    }
}
