package w2

import androidx.compose.ui.graphics.vector.ImageVector

/** The cache field of an icon the code builds itself, merged by R8. */
object a_2 {
    /** Rounded.PanTool. */
    @JvmField var o: ImageVector? = null
}
