/*
 * Shows the cancel label, picked between Arabic and English by pickText, in the palette's surface
 * color.
 */
package com.dalvelio.calrolin.support

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.syromex.calrolin.ui.theme.FePalette
import ui.pickText

/** Label of the "إلغاء" / "Cancel" button. */
@Composable
internal fun RowScope.CancelButtonContent(
    palette: FePalette
) {
    Text(
        text = pickText("إلغاء", "Cancel"),
        color = palette.surface
    )
}
