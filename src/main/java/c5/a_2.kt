package c5

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Chat
import androidx.compose.material.icons.automirrored.rounded.Send
import androidx.compose.material.icons.rounded.GraphicEq
import androidx.compose.material.icons.rounded.Image
import androidx.compose.material.icons.rounded.MicOff
import androidx.compose.material.icons.rounded.Videocam
import androidx.compose.ui.graphics.vector.ImageVector

/** Material icon getters merged by R8. */
object a_2 {
    @JvmStatic fun W(): ImageVector = Icons.AutoMirrored.Rounded.Chat
    /** The live voice chat icon. */
    @JvmStatic fun X(): ImageVector = Icons.Rounded.GraphicEq
    /** The attach-image icon. */
    @JvmStatic fun Y(): ImageVector = Icons.Rounded.Image
    @JvmStatic fun Z(): ImageVector = Icons.Rounded.MicOff
    @JvmStatic fun b0(): ImageVector = Icons.AutoMirrored.Rounded.Send
    @JvmStatic fun e0(): ImageVector = Icons.Rounded.Videocam
}
