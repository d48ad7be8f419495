package i0

import androidx.compose.ui.graphics.Color

/** Color constants as packed values, and Color.copy(alpha). */
object u_2 {
    @JvmField val b: Long = Color.Black.value.toLong()
    @JvmField val c: Long = Color.White.value.toLong()
    @JvmField val f: Long = Color.Transparent.value.toLong()
    @JvmField val g: Long = Color.Unspecified.value.toLong()

    @JvmStatic fun c(alpha: Float, color: Long): Long = colorOf(color).copy(alpha = alpha).value.toLong()
}

/** Boxes a packed color: the Color(value) the code builds for a gradient's color list. */
fun u_2(value: Long): Color = colorOf(value)

/** The Color a packed value stands for. */
internal fun colorOf(packed: Long): Color = Color(packed.toULong())
