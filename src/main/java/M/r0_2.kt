/*
 * Draws a material3 Icon from a vector image, with the tint given as a packed long that colorOf
 * turns into a Color. One form runs in the caller's composer and reads its defaults from a bit
 * mask. The other is an ordinary composable whose tint defaults to the current content colour,
 * packed.
 */
package M

import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import i0.colorOf

/** material3 Icon(imageVector); the tint arrives packed. */
object r0_2 {
    /** Icon with the caller's composer; bit 2/3 of [defaults] set = modifier/tint take their defaults. */
    @JvmStatic
    fun a(
        imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer,
        @Suppress("UNUSED_PARAMETER") changed: Int, defaults: Int,
    ) {
        // Mask example: defaults 12 gives Modifier and LocalContentColor, while defaults 4 keeps
        // colorOf(tint). With bit 2 clear, modifier must not be null.
        val content: @Composable () -> Unit = {
            Icon(
                imageVector,
                contentDescription,
                if (defaults and 4 != 0) Modifier else modifier!!,
                if (defaults and 8 != 0) LocalContentColor.current else colorOf(tint),
            )
        }
        // Runs the block in the caller's composer with changed flags 0.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit)(composer, 0)
    }

    /** Icon from composable code. */
    @Composable
    @JvmName("icon")
    fun a(
        imageVector: ImageVector,
        contentDescription: String?,
        modifier: Modifier = Modifier,
        tint: Long = LocalContentColor.current.value.toLong(),
    ) = Icon(imageVector, contentDescription, modifier, colorOf(tint))
}
