package V0

import androidx.compose.foundation.border
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import i0.colorOf

private const val UNIT_SP = 1L shl 32
private const val UNIT_EM = 2L shl 32

/** Int.sp as a packed TextUnit (unit type in the high word, float bits in the low), and Modifier.border. */
object o_2 {
    @JvmStatic fun E(value: Int): Long = UNIT_SP or (value.toFloat().toRawBits().toLong() and 0xFFFFFFFFL)

    @JvmStatic fun m(modifier: Modifier, width: Float, color: Long, shape: Shape): Modifier =
        modifier.border(width.dp, colorOf(color), shape)
}

/** The TextUnit a packed value stands for (TextUnit's own constructor is internal). */
internal fun textUnitOf(packed: Long): TextUnit {
    val value = Float.fromBits(packed.toInt())
    return when (packed and (0xFFL shl 32)) {
        UNIT_SP -> value.sp
        UNIT_EM -> value.em
        else -> TextUnit.Unspecified
    }
}
