/*
 * Exposes ButtonDefaults' content padding and builds ButtonColors from two packed colors by
 * running the composable buttonColors with the caller's composer.
 */
package M

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import i0.colorOf

/** ButtonDefaults: ContentPadding, and buttonColors(containerColor, contentColor) with packed colors. */
object q_2 {
    @JvmField val a: PaddingValues = ButtonDefaults.ContentPadding

    @JvmStatic
    fun a(containerColor: Long, contentColor: Long, composer: Composer): ButtonColors {
        val colors: @Composable () -> ButtonColors = {
            ButtonDefaults.buttonColors(containerColor = colorOf(containerColor), contentColor = colorOf(contentColor))
        }
        // Changed 0 makes buttonColors take its arguments fresh. Disabled colors keep
        // buttonColors' own defaults.
        @Suppress("UNCHECKED_CAST")
        return (colors as (Composer, Int) -> ButtonColors)(composer, 0)
    }
}
