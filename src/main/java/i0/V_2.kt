package i0

import androidx.compose.ui.graphics.SolidColor

/** SolidColor(color) from a packed color. */
fun V_2(color: Long): SolidColor = SolidColor(colorOf(color))
