/*
 * Draws the 18 dp outlined delete icon for the conversation row, tinted with the passed color; the
 * Arabic string is its accessibility description.
 */
package com.dalvelio.calrolin.ai

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Delete
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
internal fun DeleteIconHelpContent(subtle: Color) {
    Icon(Icons.Outlined.Delete, "حذف المحادثة", modifier = Modifier.size(18.dp), tint = subtle)
}
