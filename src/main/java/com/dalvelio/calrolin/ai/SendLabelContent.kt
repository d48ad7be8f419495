/*
 * Draws the send icon used as a button label, with a tint that follows whether sending is
 * currently allowed.
 */
package com.dalvelio.calrolin.ai

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private class SendLabelContent(
    private val canSend: Boolean,
    private val subtleText: Color,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // When sending is allowed the icon is white. Otherwise it keeps the subtle text hue at
        // half alpha; copy returns a new Color and leaves subtleText as it is.
        Icon(
            imageVector = Icons.AutoMirrored.Rounded.Send,
            contentDescription = "\u0625\u0631\u0633\u0627\u0644",
            modifier = Modifier.size(20.dp),
            tint = if (canSend) Color.White else subtleText.copy(alpha = 0.5f),
        )
    }
}
