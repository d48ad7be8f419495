package com.dalvelio.calrolin.support

import M.i1_2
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
private fun ConsentModeButton(
    pendingConsentCallMode: MutableState<String?>,
    palette: FePalette,
    label: @Composable (FePalette) -> Unit
) {
    // remember keeps one click lambda across recompositions, bound to the state passed at first
    // composition.
    val onClick = remember { { resetPendingConsentCallMode(pendingConsentCallMode) } }
    i1_2.h(onClick) {
        label(palette)
    }
}
