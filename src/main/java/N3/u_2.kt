package N3

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Call
import androidx.compose.material.icons.rounded.Description
import androidx.compose.ui.graphics.vector.ImageVector

/** Material icon getters merged by R8. */
object u_2 {
    @JvmStatic fun v(): ImageVector = Icons.Rounded.Call
    /** The attach-document icon. */
    @JvmStatic fun w(): ImageVector = Icons.Rounded.Description
}
