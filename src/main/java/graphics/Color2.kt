package graphics

import androidx.compose.ui.graphics.Color
import i0.u_2

/** Color constants as packed values, and Color's toString/equals on packed values. */
object Color2 {
    @JvmField val black: Long = u_2.b
    @JvmField val white: Long = u_2.c
    @JvmField val secondary: Long = Color.Gray.value.toLong()

    /** Color's compose stability flag ($stable): 0, stable. */
    @JvmField val STABILITY: Int = 0

    @JvmStatic fun format(color: Long): String = Color(color.toULong()).toString()

    @JvmStatic fun sameColor(first: Long, second: Long): Boolean = Color(first.toULong()) == Color(second.toULong())

    /** The Color object of a packed value, the form a Java member typed Color hands to Kotlin. */
    @JvmStatic @JvmName("box") fun box(packed: Long): Color? = Color(packed.toULong())
}
