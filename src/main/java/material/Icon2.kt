/*
 * Does the same forwarding as material.Icon.show, under the method name Icon.
 */
package material

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector

/** material3 Icon with the caller's composer, as M.r0_2.a. */
object Icon2 {
    @JvmStatic
    fun Icon(
        imageVector: ImageVector, contentDescription: String?, modifier: Modifier?, tint: Long, composer: Composer,
        changed: Int, defaults: Int,
    ) = M.r0_2.a(imageVector, contentDescription, modifier, tint, composer, changed, defaults)
}
