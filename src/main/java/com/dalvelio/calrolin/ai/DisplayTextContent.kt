/*
 * Renders an already prepared display string as message body text in the primary color, at 15sp
 * with a 24sp line height.
 */
package com.dalvelio.calrolin.ai

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp

/**
 * Extracted composable lambda for: Text(displayCleanText, color = primaryText, ...)
 */
internal class DisplayTextContent(
    private val displayCleanText: String, private val primaryText: Color
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        // The 24sp line height here is one step taller than the 23sp used by MessageTextContent.
        Text(
                text = displayCleanText,
                color = primaryText,
                fontSize = 15.sp,
                lineHeight = 24.sp
            )
    }
}
