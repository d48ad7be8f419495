package O0

import androidx.compose.ui.text.font.FontWeight

/** FontWeight constants. */
object y_2 {
    @JvmField val e: FontWeight = FontWeight.Normal
    @JvmField val f: FontWeight = FontWeight.Medium
    @JvmField val o: FontWeight = FontWeight.SemiBold
    @JvmField val p: FontWeight = FontWeight.Bold
}
