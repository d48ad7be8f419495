/*
 * Supplies composable text content, chosen by kind; each branch either skips or shows text through
 * AppText. Kinds 0, 1 and 4 and the else branch show the text at 11 sp and kind 3 at 13 sp, so
 * those branches differ only in size. Kind 2 replaces the value ALL with a localized all-brands
 * label and shows any other text unchanged.
 */
package app.chart

import androidx.compose.runtime.Composer
import app.util.TextUnits
import common.StringResources
import widgets.AppText

class TextContent(
    val text: String,
    val kind: Int
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // Here the mask is 3: with changed = 2 the masked value is 2 and a composer that
                // may skip reuses the previous output, while changed = 0, 1 or 3 always draws
                // again.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fontSize = TextUnits.sp(11)
                    AppText(text, null, 0L, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 3072, 0, 131062)
                }
            }
            1 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fontSize = TextUnits.sp(11)
                    AppText(text, null, 0L, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 3072, 0, 131062)
                }
            }
            2 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The replace group holds the call to StringResources.tr that runs only for
                    // ALL, so switching between ALL and other text changes only this group.
                    composer.startReplaceGroup(-1427911564)
                    // Only the exact, case-sensitive string ALL is replaced; all, an empty string
                    // or any other value is shown as it is.
                    val label = if (text == "ALL") {
                        StringResources.tr("كل الشركات", "All Brands", composer)
                    } else {
                        text
                    }
                    composer.endReplaceGroup()
                    AppText(label, null, 0L, TextUnits.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0,
                        null, null, composer, 3072, 0, 131062)
                }
            }
            3 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fontSize = TextUnits.sp(13)
                    AppText(text, null, 0L, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 3072, 0, 131062)
                }
            }
            4 -> {
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fontSize = TextUnits.sp(11)
                    AppText(text, null, 0L, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 3072, 0, 131062)
                }
            }
            else -> {
                // Any kind below 0 or above 4 lands here and behaves like kind 0.
                if ((changed and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val fontSize = TextUnits.sp(11)
                    AppText(text, null, 0L, fontSize, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null,
                        composer, 3072, 0, 131062)
                }
            }
        }
    }
}
