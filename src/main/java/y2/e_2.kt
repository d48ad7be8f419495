package y2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.CallEnd
import androidx.compose.ui.graphics.vector.ImageVector

/** Material icon getter merged by R8. */
object e_2 {
    @JvmStatic fun u(): ImageVector = Icons.Rounded.CallEnd
}
