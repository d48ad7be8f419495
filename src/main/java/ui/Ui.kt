/*
 * Gives the ui package its own names for the shared language pick and for theme colours. The three
 * text functions all make the same call to pick with the current composer. Every colour here is
 * either a theme Color itself or that colour's value as a Long.
 */
package ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import theme.AccentColor
import theme.BrandNavy
import theme.BrandOrange
import theme.ErrorColor
import theme.HighlightColor
import theme.OnPrimaryColor
import theme.PrimaryColor
import theme.pick

@Composable fun localized(arabic: String, english: String): String = pick(arabic, english, currentComposer)
@Composable fun localizedText(arabic: String, english: String): String = pick(arabic, english, currentComposer)
@Composable fun pickText(arabic: String, english: String): String = pick(arabic, english, currentComposer)

val BrandPrimary = PrimaryColor
val OnBrandPrimary = OnPrimaryColor
val DangerColor = ErrorColor
val StatusAccentColor = AccentColor
val ControlActiveColor = PrimaryColor
// Icon tints that compiled callers read as packed longs.
val primaryIconTint = PrimaryColor.value.toLong()
/**
 * The error colour as a Long, the same value as AppColors.dangerColor below.
 */
val recordIconTint = ErrorColor.value.toLong()
val contactIconTint = PrimaryColor.value.toLong()

object UiColors {
    val iconTint = PrimaryColor
}

/**
 * This is a separate object from theme.AppColors, so which one code gets depends on its import.
 */
object AppColors {
    // Read by compiled callers as a packed long.
    val dangerColor = ErrorColor.value.toLong()
}

object ChipPalette {
    val buttonContainer = PrimaryColor
    val buttonContent = OnPrimaryColor
}

/** Button colours that compiled callers read as packed longs. */
object AccentColors {
    /**
     * BrandOrange's value as a Long, not a Color like ChipPalette's values.
     */
    val primaryAccent = BrandOrange.value.toLong()
}

object AiButtonColors {
    val container = BrandNavy.value.toLong()
    val content = HighlightColor.value.toLong()
}
