package com.dalvelio.calrolin.support

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.syromex.calrolin.ui.theme.FePalette

/**
 * Null marks no pending consent call mode.
 */
private fun resetPendingConsentCallMode(state: MutableState<String?>) {
    state.value = null
}

// Button that clears the pending consent call mode when pressed; its content is drawn with the palette.
@Composable
internal fun ConsentModeButton(
    pendingConsentCallMode: MutableState<String?>,
    palette: FePalette,
    label: @Composable RowScope.(FePalette) -> Unit
) {
    // remember keeps one click lambda across recompositions, bound to the state passed at first
    // composition.
    val onClick = remember { { resetPendingConsentCallMode(pendingConsentCallMode) } }
    TextButton(onClick) {
        label(palette)
    }
}
