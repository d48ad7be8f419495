/*
 * Holds the draw result built for a CacheDrawModifierNode. Density values are read through the
 * delegate, and onDraw wraps a draw block in a DrawResult, stores it in drawResult and returns it.
 */
package app.compose.draw

import app.util.Density
import node.ContentDrawScope
import ui.DrawResult

class CacheDrawScope : Density {

    /**
     * Until a node assigns itself here, density and fontScale come from EmptyCacheDrawDelegate.
     */
    var delegate: CacheDrawDelegate = EmptyCacheDrawDelegate

    override val density: Float
        get() = delegate.getDensity().density

    override val fontScale: Float
        get() = delegate.getDensity().fontScale

    var drawResult: DrawResult? = null

    fun onDraw(block: ContentDrawScope.() -> Unit): DrawResult =
        DrawResult(13, false).also {
            it.onDraw = block
            drawResult = it
        }
}
