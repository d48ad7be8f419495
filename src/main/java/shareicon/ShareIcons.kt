package shareicon

import androidx.compose.ui.graphics.vector.ImageVector

/** The cache field of the Filled.Share icon, which the code builds itself. */
object ShareIcons {
    @JvmField var cached: ImageVector? = null
}
