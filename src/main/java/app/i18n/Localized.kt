/*
 * Composable shortcut that picks between the Arabic and English text inside the current
 * composition.
 */
package app.i18n

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import theme.pick

@Composable fun localized(arabic: String, english: String): String = pick(arabic, english, currentComposer)
