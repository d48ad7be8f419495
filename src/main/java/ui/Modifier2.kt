package ui

import androidx.compose.ui.Modifier

/** The empty Modifier, as b0.n_2.a. */
object Modifier2 {
    @JvmField val empty: Modifier = b0.n_2.a
}
