/*
 * Exposes the theme accent colour under two app-level names.
 */
package app.theme

val AccentGold = theme.AccentColor

object ChartColors {
    val Accent = theme.AccentColor
}
