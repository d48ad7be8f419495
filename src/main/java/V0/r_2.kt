package V0

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape

/** Modifier.clip. */
object r_2 {
    @JvmStatic fun q(modifier: Modifier, shape: Shape): Modifier = modifier.clip(shape)
}
