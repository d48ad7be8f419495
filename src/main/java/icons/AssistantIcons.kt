package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material.icons.rounded.VpnKey
import androidx.compose.ui.graphics.vector.ImageVector

/** Material icons the assistant names under its own names. */
val AddIcon: ImageVector get() = Icons.Rounded.Add

fun apiKeyIcon(): ImageVector = Icons.Rounded.VpnKey
