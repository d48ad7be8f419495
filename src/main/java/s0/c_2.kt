package s0

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.ui.graphics.vector.ImageVector

/** Material icon getters and the cache fields of icons the code builds itself, merged by R8. */
object c_2 {
    /** Filled.AutoAwesome. */
    @JvmField var a: ImageVector? = null
    /** Outlined.ChatBubbleOutline. */
    @JvmField var b: ImageVector? = null
    /** Rounded.OpenInNew. */
    @JvmField var f: ImageVector? = null
    /** Rounded.VideocamOff. */
    @JvmField var h: ImageVector? = null

    /** The "copied" mark shown in place of the copy icon. */
    @JvmStatic fun s(): ImageVector = Icons.Rounded.Check
}
