/*
 * Renders slot content as a Function2 that takes a Composer and changed flags, picking the branch
 * by variant and casting primary and secondary per branch. ScopedControlsLambda uses variant 0 for
 * its option labels, passing the option string and the item list.
 */
package app.chart

import M.U1_2
import M.b2_2
import M.t0_2
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.ui.ThemeSupport

/**
 * Slot content, chosen by [variant]: a chip label with the item count (0),
 * the assistant floating action button (1) or themed content (2).
 */
class SlotContentLambda(
    @JvmField val variant: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?
) : Function2<Any?, Any?, Any?> {

    override fun invoke(composerArg: Any?, changed: Any?): Any? {
        return when (this.variant) {
            0 -> {
                val composer = composerArg as Composer
                // Here the mask is 3. The body is skipped only when the low two bits equal 2 and
                // composer.skipping returns true.
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // The replace group keeps the slots after it in the same place whether or not
                    // the localized call runs.
                    composer.startReplaceGroup(690364645)
                    var text = primary as String
                    // Only the exact string "ALL" is replaced. Both texts passed carry the item
                    // count, so 4 items give "All (4)" as the second text, and
                    // ThemeSupport.localized returns the text that is shown.
                    if (text == "ALL") {
                        val items = secondary as List<*>
                        text = ThemeSupport.localized("\u0627\u0644\u0643\u0644 (" + items.size + ")",
                            "All (" + items.size + ")", composer)
                    }
                    composer.endReplaceGroup()
                    b2_2.b(text, null, 0L, V0.o_2.E(11), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null,
                        null, composer, 3072, 0, 131062)
                }
                Unit
            }
            1 -> {
                val composer = composerArg as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else if ((primary as Function0<*>?) != null) {
                    val shape = CircleShape
                    val containerColor = i0.u_2.f
                    val modifier = Modifier.size(64.dp)
                        .testTag("dalvelio_ai_assistant_fab")
                    // For this variant secondary must be the Brand.
                    val content = X.f_2.b(1603230697, app.main.ScreenContent(secondary, 5), composer)
                    U1_2.b(primary as Function0<*>, modifier, false, shape, containerColor, 0L, 10, null, null, content,
                        composer, 12607536, 868)
                }
                Unit
            }
            else -> {
                val composer = composerArg as Composer
                if (((changed as Number).toInt() and 3) == 2 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val typography: Typography = ThemeSupport.typography
                    // The cast fails if secondary is not a ComposableLambda, before t0_2.a is
                    // called.
                    val content = secondary as ComposableLambda
                    // For this variant primary must be a ColorScheme and secondary a ComposableLambda.
                    t0_2.a(primary as ColorScheme, null, typography, content, composer, 384)
                }
                Unit
            }
        }
    }
}
