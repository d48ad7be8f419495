/*
 * Draws the paperclip icon for the attachment picker at 20 dp, tinted with the palette's ink
 * colour, with a description that is fixed in Arabic rather than picked per language.
 */
package com.dalvelio.calrolin.support

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AttachFile
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.syromex.calrolin.ui.theme.FePalette

internal class AttachmentPickerContent(
    val palette: FePalette,
) {

    @Composable
    operator fun invoke() {
        Icon(
            imageVector = Icons.Rounded.AttachFile,
            contentDescription = "إرفاق صورة أو ملف",
            modifier = Modifier.size(20.dp),
            tint = palette.ink,
        )
    }
}
