package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.AttachFile
import androidx.compose.ui.graphics.vector.ImageVector

/** Material icon getters merged by R8, under readable names. */
object CollectionBuilders {
    @JvmStatic fun getArrowBack(): ImageVector = Icons.AutoMirrored.Rounded.ArrowBack
    @JvmStatic fun chatIcon(): ImageVector = c5.a_2.W()
    @JvmStatic fun videoIcon(): ImageVector = c5.a_2.e0()
    @JvmStatic fun attachmentIcon(): ImageVector = Icons.Rounded.AttachFile
}
