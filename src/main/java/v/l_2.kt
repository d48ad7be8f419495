package v

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.ui.unit.dp

/** Arrangement: the Row and Column defaults and spacedBy; callers give the gap in dp as Int or Float. */
object l_2 {
    @JvmField val b: Arrangement.Horizontal = Arrangement.Start
    @JvmField val d: Arrangement.Vertical = Arrangement.Top

    @JvmStatic fun h(space: Number): Arrangement.HorizontalOrVertical = Arrangement.spacedBy(space.toFloat().dp)
}
