/*
 * Lays out a full-width drawer row with a plus icon followed by a localized "New Chat" label, and
 * tints both with the colour the caller passes in. The row takes no modifier and no click handler,
 * so a tap does something only if a parent wraps it.
 */
package com.dalvelio.calrolin.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import common.StringResources

/** عنصر قائمة جانبية: محادثة جديدة (New Chat). */
@Composable private fun NewChatItem(activeDrawerItemFg: Color) {
    // The 16 dp side padding and 10 dp gap set the icon's distance from the label, and centring
    // aligns the 20 dp icon with the text.
    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically) {
        // This content description is a fixed Arabic string and does not pass through
        // StringResources, so screen readers announce it in Arabic whatever the app language.
        Icon(Icons.Rounded.Add, "محادثة جديدة", Modifier.size(20.dp), tint = activeDrawerItemFg)
        // The label goes to StringResources.localized as an Arabic and an English pair, and the
        // SemiBold weight matches the selected-chip style.
        Text(StringResources.localized("محادثة جديدة", "New Chat"), color = activeDrawerItemFg, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
    }
}
