/*
 * Supplies the label inside a select button as row content, chosen by kind. Each of the four
 * branches either skips when Compose reports its input unchanged or shows one 11 sp text whose
 * Arabic and English strings depend on selected. Kinds 0 and 2 use one Arabic unselected label and
 * kinds 1 and 3 use a shorter one, while all kinds show the same check-marked text when selected.
 * Each branch and each state passes its own key number to TextBuilders.localized together with
 * both strings.
 */
package app.chart

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import app.util.TextUnits
import strings.TextBuilders
import widgets.AppText

class ApprovalButtonContent(
    val kind: Int,
    val selected: Boolean
) : Function3<RowScope, Composer, Int, Unit> {
    override fun invoke(scope: RowScope, composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // The mask keeps bits 0 and 4. For changed = 16 the masked value is 16, so a
                // composer that may skip jumps to the group end and keeps the previous output;
                // changed = 0 or 17 gives 0 or 17 and the label is drawn.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val key: Int
                    val arabic: String
                    val english: String
                    // Only the key and the unselected Arabic text vary between kinds; the selected
                    // texts are the same in all four.
                    if (selected) {
                        key = -1284481592
                        arabic = "معتمد ✓"
                        english = "Selected ✓"
                    } else {
                        key = -1284480532
                        arabic = "اعتماد بالتقرير"
                        english = "Select"
                    }
                    // Only the text and the 11 sp size are set here; every other argument matches
                    // the calls in the other branches and in TextContent.
                    AppText(TextBuilders.localized(composer, key, arabic, english, composer), null, 0L,
                        TextUnits.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        3072, 0, 131062)
                }
            }
            // Like kind 0, but with the shorter unselected Arabic label and its own key numbers.
            1 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val key: Int
                    val arabic: String
                    val english: String
                    if (selected) {
                        key = -2029675259
                        arabic = "معتمد ✓"
                        english = "Selected ✓"
                    } else {
                        key = -2029674208
                        arabic = "اعتماد"
                        english = "Select"
                    }
                    AppText(TextBuilders.localized(composer, key, arabic, english, composer), null, 0L,
                        TextUnits.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        3072, 0, 131062)
                }
            }
            // The same texts as kind 0, with different key numbers.
            2 -> {
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val key: Int
                    val arabic: String
                    val english: String
                    if (selected) {
                        key = 1670043223
                        arabic = "معتمد ✓"
                        english = "Selected ✓"
                    } else {
                        key = 1670044283
                        arabic = "اعتماد بالتقرير"
                        english = "Select"
                    }
                    AppText(TextBuilders.localized(composer, key, arabic, english, composer), null, 0L,
                        TextUnits.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        3072, 0, 131062)
                }
            }
            else -> {
                // The same texts as kind 1, with different key numbers; any kind other than 0, 1
                // and 2 lands here.
                if ((changed and 0x11) == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val key: Int
                    val arabic: String
                    val english: String
                    if (selected) {
                        key = 690418646
                        arabic = "معتمد ✓"
                        english = "Selected ✓"
                    } else {
                        key = 690419697
                        arabic = "اعتماد"
                        english = "Select"
                    }
                    AppText(TextBuilders.localized(composer, key, arabic, english, composer), null, 0L,
                        TextUnits.sp(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer,
                        3072, 0, 131062)
                }
            }
        }
    }
}
