/*
 * Draws one conversation row in the drawer: the title, then a delete icon button whose tap goes to
 * its own callback, separate from the row's onClick.
 */
package com.dalvelio.calrolin.ai

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ConversationListItem(
    conv: DalvelioConversation,
    onClick: () -> Unit,
    subtle: Color,
    onDeleteConv: () -> Unit
) {
    // Clip comes before clickable so the press ripple stays inside the rounded corners, and
    // padding comes after it so the padded area is also tappable.
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(16.dp)).clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Weight gives the title all the width the icon leaves, so a long title is cut to one line
        // instead of pushing the button off the row.
        Text(conv.title, fontSize = 13.sp, maxLines = 1, modifier = Modifier.weight(1f))
        IconButton(onClick = onDeleteConv) {
            DeleteIconHelpContent(subtle)
        }
    }
}
