package s0

import androidx.compose.ui.graphics.vector.ImageVector

/** The cache fields of icons the code builds itself, merged by R8. */
object c_2 {
    /** Filled.AutoAwesome. */
    @JvmField var a: ImageVector? = null
    /** Outlined.ChatBubbleOutline. */
    @JvmField var b: ImageVector? = null
    /** Rounded.OpenInNew. */
    @JvmField var f: ImageVector? = null
    /** Rounded.VideocamOff. */
    @JvmField var h: ImageVector? = null
}
