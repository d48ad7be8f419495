package i0

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode

private val tileModes = listOf(TileMode.Clamp, TileMode.Repeated, TileMode.Mirror, TileMode.Decal)

private fun offsetOf(packed: Long) = Offset(Float.fromBits((packed ushr 32).toInt()), Float.fromBits(packed.toInt()))

/** Brush.linearGradient(colors, start, end, tileMode) with packed offsets and the tile mode's value. */
fun F_2(colors: List<Color>, start: Long, end: Long, tileMode: Int): Brush =
    Brush.linearGradient(colors, offsetOf(start), offsetOf(end), tileModes[tileMode])
