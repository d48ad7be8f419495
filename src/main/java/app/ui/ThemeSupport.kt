/*
 * Re-exports the typography, a language pick that takes a composer, and two packed colours.
 */
package app.ui

import androidx.compose.runtime.Composer
import theme.AccentColor
import theme.BrandNavy

object ThemeSupport {
    val typography = theme.AppTypography

    fun localized(arabic: String, english: String, composer: Composer): String = theme.pick(arabic, english, composer)
}

/** Colours that compiled callers read as packed longs. */
object Palette {
    /**
     * value is a ULong, and toLong keeps its bits.
     */
    val accent = AccentColor.value.toLong()
    val outline = BrandNavy.value.toLong()
}
