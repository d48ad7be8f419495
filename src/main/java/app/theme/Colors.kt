package app.theme

typealias StringResources = common.StringResources

val AccentGold = theme.AccentColor

object ChartColors {
    val Accent = theme.AccentColor
}
