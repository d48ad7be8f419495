/*
 * Draws a stop icon tinted with the canvas background color. The icon is a rounded square built
 * once as a vector and kept in a file-level variable, which later compositions reuse.
 */
package com.dalvelio.calrolin.ai

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

// Cached "Rounded.Stop" vector, built on first use.
private var _stopIcon: ImageVector? = null

private class StopIconContent(private val canvasBg: Color) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // The cache is a plain var, not Compose state, so filling it causes no recomposition.
        // Whichever composition finds it null builds the vector and stores it.
        val stopIcon = _stopIcon ?: ImageVector.Builder(
            name = "Rounded.Stop",
            defaultWidth = 24.dp,
            defaultHeight = 24.dp,
            viewportWidth = 24f,
            viewportHeight = 24f,
            autoMirror = false,
        ).apply {
            path(fill = SolidColor(Color.Black)) {
                // The square spans 6 to 18 on both axes of the 24-unit viewport. Its 8-unit edges
                // are joined by 2-unit corner curves, for example from (16,6) curving to (18,8).
                // The black fill is overridden by the Icon tint.
                moveTo(8f, 6f)
                horizontalLineToRelative(8f)
                curveToRelative(1.1f, 0f, 2f, 0.9f, 2f, 2f)
                verticalLineToRelative(8f)
                curveToRelative(0f, 1.1f, -0.9f, 2f, -2f, 2f)
                horizontalLineTo(8f)
                curveToRelative(-1.1f, 0f, -2f, -0.9f, -2f, -2f)
                verticalLineTo(8f)
                curveToRelative(0f, -1.1f, 0.9f, -2f, 2f, -2f)
                close()
            }
        }.build().also { _stopIcon = it }
        Icon(stopIcon, contentDescription = "إيقاف",
            modifier = Modifier.size(20.dp), tint = canvasBg)
    }
}
