/*
 * Subclasses o0.d_2 so callers can use build and addPath in place of b and a. Every constructor
 * argument, including mask, goes to d_2 unchanged.
 */
package vector

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.ImageVector

/** The ImageVector.Builder of o0.d_2, under the names these callers use. */
class ImageVectorBuilder(
    name: String,
    defaultWidth: Float,
    defaultHeight: Float,
    viewportWidth: Float,
    viewportHeight: Float,
    tintColor: Long,
    tintBlendMode: Int,
    autoMirror: Boolean,
    mask: Int,
) : o0.d_2(name, defaultWidth, defaultHeight, viewportWidth, viewportHeight, tintColor, tintBlendMode, autoMirror, mask) {
    fun build(): ImageVector = b()

    companion object {
        // pathData passes unchanged to a, which casts it to a list of PathNode.
        @JvmStatic fun addPath(builder: ImageVectorBuilder, pathData: List<*>, fill: Brush) = a(builder, pathData, fill)
    }
}
