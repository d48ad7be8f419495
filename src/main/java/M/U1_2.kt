package M

import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.FloatingActionButtonDefaults
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import i0.colorOf

/** material3 FloatingActionButton; colors arrive packed. */
object U1_2 {
    /**
     * FloatingActionButton with the caller's composer. Bit 1/3/4/5 of [defaults] set = modifier/
     * shape/containerColor/contentColor take their defaults. The call carries four more slots
     * (a Boolean, an Int and two nulls, positions 2 and 6-8) that FloatingActionButton has no
     * parameter for; they are not used.
     */
    @JvmStatic
    fun b(
        onClick: Function0<*>, modifier: Modifier?, @Suppress("UNUSED_PARAMETER") slot2: Boolean, shape: Shape?,
        containerColor: Long, contentColor: Long, @Suppress("UNUSED_PARAMETER") slot6: Int,
        @Suppress("UNUSED_PARAMETER") slot7: Any?, @Suppress("UNUSED_PARAMETER") slot8: Any?,
        content: Function2<*, *, *>, composer: Composer, @Suppress("UNUSED_PARAMETER") changed: Int, defaults: Int,
    ) {
        fun default(i: Int) = defaults and (1 shl i) != 0
        val fab: @Composable () -> Unit = {
            val container = if (default(4)) FloatingActionButtonDefaults.containerColor else colorOf(containerColor)
            @Suppress("UNCHECKED_CAST")
            FloatingActionButton(
                onClick as () -> Unit,
                if (default(1)) Modifier else modifier!!,
                if (default(3)) FloatingActionButtonDefaults.shape else shape!!,
                container,
                if (default(5)) contentColorFor(container) else colorOf(contentColor),
                content = content as @Composable () -> Unit,
            )
        }
        @Suppress("UNCHECKED_CAST")
        (fab as (Composer, Int) -> Unit)(composer, 0)
    }
}
