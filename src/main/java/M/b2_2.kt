/*
 * Adapts calls to material3 Text in two forms. The full form takes packed colors and text units
 * plus a defaults mask, and runs Text inside a lambda invoked with the caller's composer. The
 * composable form takes the few parameters its callers name. Packed Long values become Color and
 * TextUnit through colorOf and textUnitOf, and the overflow int maps through overflowOf.
 */
package M

import V0.textUnitOf
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import i0.colorOf

/** material3 Text; colors and text units arrive packed. */
object b2_2 {
    /**
     * Text with the caller's composer. Bit i of [defaults] set = parameter i (text is 0) takes
     * Text's default; [changed]/[changed1] are the caller's change flags, which Text works out
     * again itself.
     */
    @JvmStatic
    @JvmName("b")
    fun b(
        text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: FontStyle?, fontWeight: FontWeight?,
        fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?,
        lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
        onTextLayout: ((TextLayoutResult) -> Unit)?, style: TextStyle?,
        composer: Composer, @Suppress("UNUSED_PARAMETER") changed: Int, @Suppress("UNUSED_PARAMETER") changed1: Int,
        defaults: Int,
    ) {
        // Bit i set means parameter i takes Text's default. For example, defaults = 6 sets bits 1
        // and 2, so modifier becomes Modifier and color Color.Unspecified, while fontSize is still
        // unpacked from its Long.
        fun default(i: Int) = defaults and (1 shl i) != 0
        // Each set bit swaps in the value Text itself declares as default: softWrap becomes true,
        // maxLines Int.MAX_VALUE and minLines 1. Modifier and style must be non-null whenever
        // their bit is clear, because !! is applied only then.
        val content: @Composable () -> Unit = {
            Text(
                text,
                if (default(1)) Modifier else modifier!!,
                if (default(2)) Color.Unspecified else colorOf(color),
                if (default(3)) TextUnit.Unspecified else textUnitOf(fontSize),
                if (default(4)) null else fontStyle,
                if (default(5)) null else fontWeight,
                if (default(6)) null else fontFamily,
                if (default(7)) TextUnit.Unspecified else textUnitOf(letterSpacing),
                if (default(8)) null else textDecoration,
                if (default(9)) null else textAlign,
                if (default(10)) TextUnit.Unspecified else textUnitOf(lineHeight),
                if (default(11)) TextOverflow.Clip else overflowOf(overflow),
                default(12) || softWrap,
                if (default(13)) Int.MAX_VALUE else maxLines,
                if (default(14)) 1 else minLines,
                if (default(15)) null else onTextLayout,
                if (default(16)) LocalTextStyle.current else style!!,
            )
        }
        // At runtime a composable lambda takes a Composer and a changed int. Passing 0 as changed
        // makes Text compare every argument itself, which is why changed and changed1 go unused.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    /** Text from composable code, with the parameters such callers name. */
    @Composable
    @JvmName("text")
    fun b(
        text: String,
        modifier: Modifier = Modifier,
        color: Long = Color.Unspecified.value.toLong(),
        fontSize: Long = 0L,
        fontWeight: FontWeight? = null,
        lineHeight: Long = 0L,
    ) = Text(
        text, modifier, colorOf(color), textUnitOf(fontSize), fontWeight = fontWeight, lineHeight = textUnitOf(lineHeight),
    )

    /**
     * Maps the packed overflow int to a TextOverflow. Only 2 and 3 pick Ellipsis and Visible; any
     * other value, including 1 or a negative, yields Clip.
     */
    private fun overflowOf(value: Int) = when (value) {
        2 -> TextOverflow.Ellipsis
        3 -> TextOverflow.Visible
        else -> TextOverflow.Clip
    }
}
