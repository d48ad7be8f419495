package theme

import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.syromex.calrolin.R
import com.syromex.calrolin.ui.theme.AppLanguage
import com.syromex.calrolin.ui.theme.FePalette

// Brand colours. The other names that screens use for a colour point at one of these.
val PrimaryColor = Color(0xFF1565C0)
val OnPrimaryColor = Color.White
val AccentColor = Color(0xFFC59B27)
val HighlightColor = Color(0xFFFFC83D)
val ErrorColor = Color(0xFFD32F2F)
val BrandNavy = Color(0xFF0A1F44)
val BrandHalo = Color(0xFF5EA8FF)
val BrandCream = Color(0xFFFFF6E0)
val BrandLight = Color(0xFFE8F1FF)
val BrandOrange = Color(0xFFE65100)
val BrandBlue = PrimaryColor
val BrandGold = AccentColor
val BrandAccent = AccentColor
val BrandGlow = HighlightColor
val BrandError = ErrorColor
val FeBrand = PrimaryColor
val FeAccent = AccentColor
val FeHighlight = HighlightColor
val FeError = ErrorColor
val SecondaryAccent = BrandOrange

/** Colours that compiled callers read as packed longs. */
object AppColors {
    @JvmField val highlight = HighlightColor.value.toLong()
}

object AppPalette {
    @JvmField val chipAccent = AccentColor.value.toLong()
    @JvmField val chipOnAccent = BrandNavy.value.toLong()
    @JvmField val chipAlternate = BrandNavy.value.toLong()
}

/** The brands the app is themed for; each holds its colours as packed longs. */
enum class Brand(primary: Color, secondary: Color, tertiary: Color, accent: Color) {
    DALVELIO_UNITED(PrimaryColor, BrandHalo, BrandNavy, AccentColor),
    CALROLIN(Color(0xFF00796B), Color(0xFF4DB6AC), Color(0xFF004D40), BrandOrange);

    val primary = primary.value.toLong()
    val secondary = secondary.value.toLong()
    val tertiary = tertiary.value.toLong()
    val accent = accent.value.toLong()
}

/** The day or night palette of [brand]: its colours on neutral surfaces. */
fun brandPalette(dark: Boolean, brand: Brand): FePalette = if (dark) {
    FePalette(true, packed(0xFF0B1620), packed(0xFF13222E), packed(0xFF1B2F3D), packed(0xFFE4F1F6), packed(0xFF9BB0BD),
        packed(0xFF2C4352), brand.secondary, brand.accent, packed(0xFFEF5350))
} else {
    FePalette(false, packed(0xFFF4F8FA), packed(0xFFFFFFFF), packed(0xFFE8F0F4), packed(0xFF243E4E), packed(0xFF526B79),
        packed(0xFFC9D6DE), brand.primary, brand.accent, ErrorColor.value.toLong())
}

private fun packed(argb: Long) = Color(argb).value.toLong()

val LocalAppLanguage = staticCompositionLocalOf { AppLanguage.AR }
val LocalFePalette = staticCompositionLocalOf { brandPalette(false, Brand.DALVELIO_UNITED) }
val LocalAppText = LocalFePalette

val AppFontFamily = FontFamily(Font(R.font.cairo_regular), Font(R.font.cairo_bold, FontWeight.Bold))

/** Material's type scale in the app's font. */
val AppTypography = Typography().run {
    fun TextStyle.inAppFont() = copy(fontFamily = AppFontFamily)
    Typography(
        displayLarge.inAppFont(), displayMedium.inAppFont(), displaySmall.inAppFont(),
        headlineLarge.inAppFont(), headlineMedium.inAppFont(), headlineSmall.inAppFont(),
        titleLarge.inAppFont(), titleMedium.inAppFont(), titleSmall.inAppFont(),
        bodyLarge.inAppFont(), bodyMedium.inAppFont(), bodySmall.inAppFont(),
        labelLarge.inAppFont(), labelMedium.inAppFont(), labelSmall.inAppFont(),
    )
}

/**
 * The Arabic or the English text, chosen by the app language of the composition. Compiled callers
 * hand over their composer; composables use the forms below. Every other name of the pick points here.
 */
@OptIn(InternalComposeApi::class)
fun pick(arabic: String, english: String, composer: Composer): String =
    if (composer.consume(LocalAppLanguage) == AppLanguage.EN) english else arabic

@Composable fun pick(arabic: String, english: String): String = pick(arabic, english, currentComposer)
@Composable fun localized(arabic: String, english: String): String = pick(arabic, english, currentComposer)
@Composable fun localizedText(arabic: String, english: String): String = pick(arabic, english, currentComposer)
@Composable fun tr(arabic: String, english: String): String = pick(arabic, english, currentComposer)
