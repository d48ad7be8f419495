package w2

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.ContentCopy
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.ui.graphics.vector.ImageVector

/** Material icon getters and the cache field of an icon the code builds itself, merged by R8. */
object a_2 {
    /** Rounded.PanTool. */
    @JvmField var o: ImageVector? = null

    @JvmStatic fun p(): ImageVector = Icons.Rounded.Close
    @JvmStatic fun q(): ImageVector = Icons.Rounded.ContentCopy
    @JvmStatic fun u(): ImageVector = Icons.Rounded.Refresh
}
