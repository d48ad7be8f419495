package graphics

/** SolidColor from a packed color, as i0.V_2. */
fun SolidColor(color: Long): androidx.compose.ui.graphics.SolidColor = i0.V_2(color)
