package M

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

/** material3 Text with a packed color and font size (V0.sp); the same Text as b2_2.b. */
@Composable
fun Text(
    text: String,
    modifier: Modifier = Modifier,
    color: Long = Color.Unspecified.value.toLong(),
    fontSize: Long = 0L,
    fontWeight: FontWeight? = null,
) = b2_2.b(text, modifier, color, fontSize, fontWeight)
