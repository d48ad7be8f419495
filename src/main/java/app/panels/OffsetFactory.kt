/*
 * Renders a guidance card for one input field, built from its label, meaning and instruction
 * texts.
 */
package app.panels

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.calrolin.screen.FieldGuidanceInfo
import theme.LocalFePalette
import theme.pick

object OffsetFactory {
    /** The guidance of one input field (its meaning and how to fill it) with a button that hides it. */
    @JvmStatic
    @Composable
    fun fieldGuidance(info: FieldGuidanceInfo, modifier: Modifier?, onDismiss: () -> Unit) {
        // Palette read once from the composition local for all the texts below.
        val palette = LocalFePalette.current
        // A null modifier falls back to Modifier. The caller's modifier comes first, so its own
        // size or padding applies outside the card's.
        Column(
            (modifier ?: Modifier).fillMaxWidth().background(palette.surfaceVariant, RoundedCornerShape(12.dp)).padding(12.dp),
            Arrangement.spacedBy(4.dp),
        ) {
            // Label in accent, meaning in ink and instruction in muted give three levels of
            // emphasis.
            Text(info.fieldLabel, color = palette.accent, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Text(info.meaning, color = palette.ink, fontSize = 12.sp)
            Text(info.instruction, color = palette.muted, fontSize = 12.sp)
            // The button only calls onDismiss, so the card goes away only if the caller stops
            // composing it.
            TextButton(onDismiss) { Text(pick("إخفاء", "Hide")) }
        }
    }
}
