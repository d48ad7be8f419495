/*
 * Draws the 16dp edit icon for a message action button, always tinted with the subtle text color.
 */
package com.dalvelio.calrolin.ai

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Edit
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Extracted composable lambda for: Icon(imageVector = Icons.Outlined.Edit, contentDescription = "تعديل الرسالة", tint = subtleText, ...)
 */
internal class EditIconContent(
    private val subtleText: Color
) {
    @Composable
    fun invoke() {
        // Unlike the copy icon, this reads no state, so it looks the same on every recomposition;
        // the fixed string is its accessibility description.
        Icon(
            imageVector = Icons.Outlined.Edit,
            contentDescription = "تعديل الرسالة",
            tint = subtleText,
            modifier = Modifier.size(16.dp)
        )
    }
}
