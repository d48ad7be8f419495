package vector

import androidx.compose.ui.graphics.PathFillType

/** DefaultFillType, as o0.F_2.a. */
object VectorDefaults {
    val defaultFillType: PathFillType get() = o0.F_2.a
}
