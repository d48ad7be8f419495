package K3

import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.PathNode

/**
 * PathBuilder under its R8 member names (checked against the material icons' own path calls).
 * [kind] is R8's class-merge tag (always 25 here) and selects nothing.
 */
class c_2(@Suppress("UNUSED_PARAMETER") kind: Int) {
    private val builder = PathBuilder()

    /** nodes, an ArrayList. */
    val b: List<PathNode> get() = builder.nodes

    fun g() { builder.close() }
    fun i(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) { builder.curveTo(x1, y1, x2, y2, x3, y3) }
    fun j(dx1: Float, dy1: Float, dx2: Float, dy2: Float, dx3: Float, dy3: Float) {
        builder.curveToRelative(dx1, dy1, dx2, dy2, dx3, dy3)
    }
    fun n(x: Float) { builder.horizontalLineTo(x) }
    fun o(dx: Float) { builder.horizontalLineToRelative(dx) }
    fun q(x: Float, y: Float) { builder.lineTo(x, y) }
    fun r(dx: Float, dy: Float) { builder.lineToRelative(dx, dy) }
    fun s(x: Float, y: Float) { builder.moveTo(x, y) }
    fun u(x1: Float, y1: Float, x2: Float, y2: Float) { builder.reflectiveCurveTo(x1, y1, x2, y2) }
    fun v(dx1: Float, dy1: Float, dx2: Float, dy2: Float) { builder.reflectiveCurveToRelative(dx1, dy1, dx2, dy2) }
    fun y(y: Float) { builder.verticalLineTo(y) }
    fun z(dy: Float) { builder.verticalLineToRelative(dy) }
}
