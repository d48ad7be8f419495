package typography

import androidx.compose.ui.text.font.FontWeight
import O0.y_2

/** FontWeight constants of O0.y_2 under readable names. */
object FontWeights {
    @JvmField val bold: FontWeight = y_2.p
    @JvmField val semiBold: FontWeight = y_2.o
}
