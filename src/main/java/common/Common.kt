/*
 * Collects the Arabic/English text picks, two steps of generated hashCode and toString code, and
 * colour aliases under the names the screens use. Every localizing function ends in theme.pick:
 * the @Composable forms pass currentComposer, and the rest pass the composer their caller hands
 * them.
 */
package common

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import theme.AccentColor
import theme.ErrorColor
import theme.LocalAppLanguage
import theme.OnPrimaryColor
import theme.PrimaryColor
import theme.pick

/** The Arabic/English pick under the names the screens call it by; all hand on to [theme.pick]. */
object StringResources {
    /** The app language, for callers that consume it through their composer. */
    @JvmField val Local = LocalAppLanguage

    /**
     * Callable only from composable code, since it reads currentComposer; the overloads below
     * serve callers that already hold a Composer.
     */
    @Composable fun localized(arabic: String, english: String): String = pick(arabic, english, currentComposer)
    @JvmStatic fun localized(arabic: String, english: String, composer: Composer): String = pick(arabic, english, composer)
    @JvmStatic fun localize(arabic: String, english: String, composer: Composer): String = pick(arabic, english, composer)
    @JvmStatic fun stringResource(arabic: String, english: String, composer: Composer): String = pick(arabic, english, composer)
    fun tr(arabic: String, english: String, composer: Composer): String = pick(arabic, english, composer)
    fun d(arabic: String, english: String, composer: Composer): String = pick(arabic, english, composer)
    @Composable fun pick(ar: String, en: String): String = pick(ar, en, currentComposer)
}

@Composable fun localized(arabic: String, english: String): String = pick(arabic, english, currentComposer)
@Composable fun localizedText(arabic: String, english: String): String = pick(arabic, english, currentComposer)

/** Steps of generated hashCode and toString methods. */
object ReportText {
    // Adds before multiplying: with hash 0, multiplier 31 and packedColor 5, Long.hashCode gives 5
    // and the result is (0 + 5) * 31 = 155.
    @JvmStatic fun hashStep(hash: Int, multiplier: Int, packedColor: Long): Int = (hash + packedColor.hashCode()) * multiplier

    @JvmStatic fun appendAll(builder: StringBuilder, first: String, second: String, third: String, fourth: String) {
        builder.append(first).append(second).append(third).append(fourth)
    }
}

/**
 * The bubble colours are the theme's own colour values under chat names, so they follow those
 * constants.
 */
object AppColors {
    val bubbleMine = OnPrimaryColor
    val bubbleOther = AccentColor
    val bubbleText = PrimaryColor
}

val DeviceIdColor = PrimaryColor
val UnreadBadgeColor = ErrorColor
val IconTintColor = PrimaryColor
val SecondaryTextColor = Color(0xFF64748B)
