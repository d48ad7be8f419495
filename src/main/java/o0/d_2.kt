package o0

import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp
import i0.colorOf

/**
 * ImageVector.Builder. Bit 5/7 of [mask] set = tintColor/autoMirror take their defaults. The tint
 * blend mode is always the default BlendMode.SrcIn (bit 6): every caller leaves it at the default,
 * and BlendMode has no public constructor from its value.
 */
open class d_2(
    name: String,
    defaultWidth: Float,
    defaultHeight: Float,
    viewportWidth: Float,
    viewportHeight: Float,
    tintColor: Long = Color.Unspecified.value.toLong(),
    @Suppress("UNUSED_PARAMETER") tintBlendMode: Int = 5,
    autoMirror: Boolean = false,
    mask: Int = 0,
) {
    private val builder = ImageVector.Builder(
        name, defaultWidth.dp, defaultHeight.dp, viewportWidth, viewportHeight,
        if (mask and 32 != 0) Color.Unspecified else colorOf(tintColor),
        BlendMode.SrcIn,
        mask and 128 == 0 && autoMirror,
    )

    /** build(). */
    fun b(): ImageVector = builder.build()

    companion object {
        /** addPath(pathData, fill = fill), the other path attributes at their defaults. */
        @JvmStatic
        fun a(builder: d_2, pathData: List<*>, fill: Brush) {
            @Suppress("UNCHECKED_CAST")
            builder.builder.addPath(pathData as List<PathNode>, fill = fill)
        }
    }
}
