package o0

import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.vector.DefaultFillType

/** DefaultFillType (PathFillType.NonZero). */
object F_2 {
    val a: PathFillType = DefaultFillType
}
