/*
 * Fills a row-based button with a small video icon and a short "Video" label, both in RowScope.
 */
package com.dalvelio.calrolin.support

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Videocam
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syromex.calrolin.ui.theme.FePalette
import common.StringResources
import ui.UiColors

@Composable
internal fun RowScope.VideoButtonContent(palette: FePalette) {
    // The icon is decorative, with no content description, and takes its tint from UiColors rather
    // than the palette.
    Icon(
        imageVector = Icons.Rounded.Videocam,
        contentDescription = null,
        modifier = Modifier.size(15.dp),
        tint = UiColors.iconTint,
    )
    // Both label variants begin with a space, which keeps the text off the icon since no spacer
    // sits between them.
    Text(
        text = StringResources.localized(" مرئية", " Video"),
        color = palette.ink,
        fontSize = 11.sp,
        fontWeight = FontWeight.SemiBold,
    )
}
