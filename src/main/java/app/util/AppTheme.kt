/*
 * Wraps content in the app's Material theme, built from a brand and a day or night flag. It also
 * provides the custom palette, the language and the matching layout direction to everything below.
 * A second form takes an explicit composer and runs the first inside it, and two brand aliases and
 * a pick helper re-export theme values.
 */
package app.util

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import com.syromex.calrolin.ui.theme.AppLanguage
import theme.AppTypography
import theme.Brand
import theme.ErrorColor
import theme.LocalAppLanguage
import theme.LocalFePalette
import theme.brandPalette

val PrimaryBrandColors = Brand.DALVELIO_UNITED
val AlternateBrandColors = Brand.CALROLIN

fun pick(arabic: String, english: String, composer: Composer): String = theme.pick(arabic, english, composer)

/**
 * The app's Material theme: the brand's day or night palette (also provided as LocalFePalette),
 * the app language with right-to-left layout for Arabic, and the app font.
 */
@Composable
fun AppTheme(dark: Boolean, brand: Brand, language: AppLanguage, content: @Composable () -> Unit) {
    val palette = brandPalette(dark, brand)
    // Starts from Material's stock light or dark scheme and overrides only the listed roles, so
    // the rest keep their stock values. tertiary comes from the brand's packed value.
    val colorScheme = (if (dark) darkColorScheme() else lightColorScheme()).copy(
        primary = palette.primary, secondary = palette.accent, tertiary = Color(brand.tertiary.toULong()),
        background = palette.background, onBackground = palette.ink, surface = palette.surface, onSurface = palette.ink,
        surfaceVariant = palette.surfaceVariant, onSurfaceVariant = palette.muted, outline = palette.border, error = ErrorColor,
    )
    // The locals wrap MaterialTheme, so content sees the palette, language and direction. AR gives
    // right to left, and every other language gives left to right.
    CompositionLocalProvider(
        LocalFePalette provides palette,
        LocalAppLanguage provides language,
        LocalLayoutDirection provides if (language == AppLanguage.AR) LayoutDirection.Rtl else LayoutDirection.Ltr,
    ) {
        MaterialTheme(colorScheme = colorScheme, typography = AppTypography, content = content)
    }
}

/** [AppTheme] in the compiled call form: explicit composer, changed flags and defaults mask (no defaults). */
@Suppress("UNCHECKED_CAST")
fun AppTheme(dark: Boolean, brand: Brand, language: AppLanguage, content: Function2<Composer, Int, Any?>, composer: Composer, changed: Int, defaults: Int) {
    // Runs the composable form in the caller's composer with changed flags 0.
    val body: @Composable () -> Unit = { AppTheme(dark, brand, language, content as @Composable () -> Unit) }
    (body as (Composer, Int) -> Unit)(composer, 0)
}
