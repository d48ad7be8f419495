package a

import androidx.compose.ui.graphics.vector.ImageVector

/** The cache fields of icons the code builds itself, merged by R8. */
object a_2 {
    /** Rounded.Cameraswitch. */
    @JvmField var d: ImageVector? = null
    /** Rounded.ErrorOutline. */
    @JvmField var e: ImageVector? = null
}
