/*
 * Exposes Compose's DefaultFillType through a property whose getter reads it on each access.
 */
package vector

import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.vector.DefaultFillType

/** DefaultFillType, as DefaultFillType. */
object VectorDefaults {
    val defaultFillType: PathFillType get() = DefaultFillType
}
