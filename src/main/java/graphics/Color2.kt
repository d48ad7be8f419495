package graphics

import androidx.compose.ui.graphics.Color

/** Compose [Color] over its packed long value, in the compiled forms that Java code calls. */
object Color2 {
    /** The compose compiler's stability flag of Color: stable. */
    const val STABILITY = 0
    @JvmField val black = Color.Black.value.toLong()
    @JvmField val white = Color.White.value.toLong()

    @JvmStatic fun format(packed: Long): String = Color(packed.toULong()).toString()
    @JvmStatic fun sameColor(first: Long, second: Long): Boolean = Color(first.toULong()) == Color(second.toULong())

    /** The Color object of a packed value, the form a Java member typed Color hands to Kotlin. */
    @JvmStatic @JvmName("box") fun box(packed: Long): Color? = Color(packed.toULong())
}
