/*
 * Renders a message's raw text in the primary color, at 15sp with a 23sp line height.
 */
package com.dalvelio.calrolin.ai

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * Extracted composable lambda for: Text(msg.text, color = primaryText, ...)
 */
internal class MessageTextContent(
    private val msg: DalvelioChatMessage, private val primaryText: Color
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        // Reads msg.text directly, while DisplayTextContent takes a prepared string and uses a
        // 24sp line height.
        Text(
                    text = msg.text,
                    color = primaryText,
                    fontSize = 15.sp,
                    lineHeight = 23.sp
                )
    }
}
