/*
 * Returns button-row content: a small semibold label switching between stop and play text.
 */
package com.dalvelio.calrolin.admin

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import localization.localized

internal fun playbackButtonContent(isPlaying: Boolean): @Composable RowScope.() -> Unit = {
    Text(
        text = localized(
            if(isPlaying) "إيقاف" else "استماع",
            if(isPlaying) "Stop" else "Play"
        ),
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold
    )
}
