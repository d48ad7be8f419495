package typography

import androidx.compose.ui.text.font.FontWeight

object FontWeights {
    val bold = FontWeight.Bold
    val semiBold = FontWeight.SemiBold
}
