package a

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.AccountCircle
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.ui.graphics.vector.ImageVector

/** Material icon getters and the cache fields of icons the code builds itself, merged by R8. */
object a_2 {
    /** Rounded.Cameraswitch. */
    @JvmField var d: ImageVector? = null
    /** Rounded.ErrorOutline. */
    @JvmField var e: ImageVector? = null

    /** The account icon of the Google sign-in button. */
    @JvmStatic fun o0(): ImageVector = Icons.Rounded.AccountCircle
    @JvmStatic fun p0(): ImageVector = Icons.Rounded.Mic
}
