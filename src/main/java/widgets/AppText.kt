package widgets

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
import units.TextUnits

/**
 * Material3 Text in its compiled call form: colour and text units as packed longs, an explicit
 * composer, and the defaults mask (bit i set: parameter i takes its default).
 */
@Suppress("UNCHECKED_CAST")
@JvmName("AppText")
fun AppText(
    text: String, modifier: Modifier?, color: Long, fontSize: Long, fontStyle: FontStyle?, fontWeight: FontWeight?,
    fontFamily: FontFamily?, letterSpacing: Long, textDecoration: TextDecoration?, textAlign: TextAlign?,
    lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int, minLines: Int,
    onTextLayout: ((TextLayoutResult) -> Unit)?, style: TextStyle?, composer: Composer, changed: Int, changed1: Int,
    defaults: Int,
) {
    fun given(index: Int) = defaults and (1 shl index) == 0
    fun unit(index: Int, packed: Long) = if (given(index)) TextUnits.textUnit(packed) else TextUnit.Unspecified
    val body: @Composable () -> Unit = {
        Text(
            text, modifier ?: Modifier, if (given(2)) Color(color.toULong()) else Color.Unspecified, unit(3, fontSize),
            fontStyle, fontWeight, fontFamily, unit(7, letterSpacing), textDecoration, textAlign, unit(10, lineHeight),
            if (!given(11)) TextOverflow.Clip else when (overflow) { 2 -> TextOverflow.Ellipsis; 3 -> TextOverflow.Visible; else -> TextOverflow.Clip },
            if (given(12)) softWrap else true, if (given(13)) maxLines else Int.MAX_VALUE, if (given(14)) minLines else 1,
            onTextLayout, if (given(16) && style != null) style else LocalTextStyle.current,
        )
    }
    (body as (Composer, Int) -> Unit)(composer, 0)
}
