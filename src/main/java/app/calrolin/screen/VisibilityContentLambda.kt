/*
 * Fills an animated visibility block with the field guidance view for content and hands it a
 * remembered toggle action. The three kinds differ only in their group key and in the number
 * passed to HideAction: 0, 1 or 2. Within each pass, the toggle is remembered first and then
 * passed to OffsetFactory.fieldGuidance.
 */
package app.calrolin.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.panels.OffsetFactory
import app.util.compose

class VisibilityContentLambda(
    private val kind: Int,
    private val expanded: MutableState<Boolean>,
    private val content: FieldGuidanceInfo,
    private val onClick: (Any?) -> Unit,
) : Function3<AnimatedVisibilityScope, Composer, Int, Unit> {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(
        scope: AnimatedVisibilityScope,
        composer: Composer,
        changed: Int,
    ) {
        // Any kind other than 0 and 1 takes the else branch and passes 2; each branch has its own
        // group key, so remembered slots of different kinds never mix.
        when (kind) {
            0 -> {
                composer.startReplaceGroup(-351114262)
                // Only onClick is compared, so a new expanded or content does not rebuild the
                // toggle; the HideAction keeps the expanded it was built with.
                val onClickChanged = composer.changed(onClick)
                var toggle = composer.rememberedValue()
                // Remembered toggle action, rebuilt when the click handler changes
                if (onClickChanged || toggle == Composer.Empty) {
                    toggle = HideAction(onClick, expanded, 0)
                    composer.updateRememberedValue(toggle)
                }
                composer.endReplaceGroup()
                // The slot stores the toggle as Any?, hence the cast; the same remembered instance
                // is passed to fieldGuidance until onClick changes.
                composer.compose { OffsetFactory.fieldGuidance(content, null, toggle as () -> Unit) }
            }
            1 -> {
                composer.startReplaceGroup(1208635591)
                val onClickChanged = composer.changed(onClick)
                var toggle = composer.rememberedValue()
                if (onClickChanged || toggle == Composer.Empty) {
                    toggle = HideAction(onClick, expanded, 1)
                    composer.updateRememberedValue(toggle)
                }
                composer.endReplaceGroup()
                composer.compose { OffsetFactory.fieldGuidance(content, null, toggle as () -> Unit) }
            }
            else -> {
                composer.startReplaceGroup(-64051027)
                val onClickChanged = composer.changed(onClick)
                var toggle = composer.rememberedValue()
                if (onClickChanged || toggle == Composer.Empty) {
                    toggle = HideAction(onClick, expanded, 2)
                    composer.updateRememberedValue(toggle)
                }
                composer.endReplaceGroup()
                composer.compose { OffsetFactory.fieldGuidance(content, null, toggle as () -> Unit) }
            }
        }
    }
}
