/*
 * Holds thirteen packed colours and turns them into material3 chip colours when asked.
 */
package M

import androidx.compose.material3.SelectableChipColors
import i0.colorOf

/** SelectableChipColors with packed colors, in SelectableChipColors' constructor order. */
class r1_2(
    @JvmField val a: Long, @JvmField val b: Long, @JvmField val c: Long, @JvmField val d: Long,
    @JvmField val e: Long, @JvmField val f: Long, @JvmField val g: Long, @JvmField val h: Long,
    @JvmField val i: Long, @JvmField val j: Long, @JvmField val k: Long, @JvmField val l: Long,
    @JvmField val m: Long,
) {
    /**
     * Each field is unpacked in order into the matching constructor argument, a first and m last.
     */
    fun toChipColors(): SelectableChipColors = SelectableChipColors(
        colorOf(a), colorOf(b), colorOf(c), colorOf(d), colorOf(e), colorOf(f), colorOf(g), colorOf(h),
        colorOf(i), colorOf(j), colorOf(k), colorOf(l), colorOf(m),
    )
}
