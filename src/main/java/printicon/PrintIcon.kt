package printicon

import androidx.compose.ui.graphics.vector.ImageVector

/** The cache field of the Filled.Print icon, which the code builds itself. */
object PrintIcon {
    @JvmField var cached: ImageVector? = null
}
