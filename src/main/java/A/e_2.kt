package A

import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.unit.dp

/** CircleShape and RoundedCornerShape(dp); callers give dp as Int or Float. */
object e_2 {
    @JvmField val a: RoundedCornerShape = CircleShape

    @JvmStatic fun a(size: Number): RoundedCornerShape = RoundedCornerShape(size.toFloat().dp)
}
