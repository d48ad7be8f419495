/*
 * Reads material3's filter chip defaults: the chip height as a raw dp float and, for a given
 * ColorScheme, the default filter chip colors flattened into an r1_2 of packed color longs. The
 * file-level suppression lets this code reach material3 members that are internal to that library.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package M

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.FilterChipDefaults

/** FilterChipDefaults: Height (dp), and the default filter chip colors of a color scheme. */
object m0_2 {
    /**
     * value strips the Dp unit, so callers must treat this float as dp.
     */
    @JvmField val a: Float = FilterChipDefaults.Height.value

    /**
     * ColorScheme.defaultFilterChipColors (internal to material3, read through its internal
     * getters), unpacked into r1_2's fields.
     */
    @JvmStatic
    fun a(colorScheme: ColorScheme): r1_2 {
        // defaultFilterChipColors is an extension declared inside FilterChipDefaults, so it is
        // only in scope within with(FilterChipDefaults).
        val colors = with(FilterChipDefaults) { colorScheme.defaultFilterChipColors }
        // Each helper asks the chip colors for one enabled/selected state and converts that
        // Color's value into a Long.
        fun container(enabled: Boolean, selected: Boolean) = colors.containerColor(enabled, selected).value.toLong()
        fun label(enabled: Boolean, selected: Boolean) = colors.labelColor(enabled, selected).value.toLong()
        fun leading(enabled: Boolean, selected: Boolean) = colors.leadingIconContentColor(enabled, selected).value.toLong()
        fun trailing(enabled: Boolean, selected: Boolean) = colors.trailingIconContentColor(enabled, selected).value.toLong()
        // Argument order follows r1_2's constructor: the four unselected enabled colors, then the
        // four unselected disabled colors. After those come both selected container colors, then
        // the selected enabled label, leading and trailing icon colors.
        return r1_2(
            container(true, false), label(true, false), leading(true, false), trailing(true, false),
            container(false, false), label(false, false), leading(false, false), trailing(false, false),
            container(true, true), container(false, true), label(true, true), leading(true, true), trailing(true, true),
        )
    }
}
