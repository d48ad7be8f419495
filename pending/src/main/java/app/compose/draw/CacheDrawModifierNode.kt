/*
 * Draws through a cached result that is rebuilt only after it has been invalidated. draw runs the
 * build block under read observation; that block is expected to call onDraw on the shared
 * CacheDrawScope, which stores a DrawResult, and draw then invokes that result's draw block.
 * Detach, node reset and a change to any observed read all call reset. reset cancels any pending
 * task, clears the stored result and invalidates drawing, so the next draw pass builds a new
 * result.
 */
package app.compose.draw

import app.util.Density
import app.util.Errors
import app.util.LayoutDirection
import app.util.Sizes
import modifier.DragNode
import node.ContentDrawScope
import node.DrawCacheLambda
import node.DrawModifierNode
import node.NodeHelpers
import node.ObserverModifierNode
import node.ReadObserver

class CacheDrawModifierNode(
    val cacheScope: CacheDrawScope,
    var onDrawBlock: Function1<*, *>
) : DragNode(), DrawModifierNode, ObserverModifierNode, CacheDrawDelegate {

    var pendingTask: ClearSelectionLambda? = null

    var resultValid = false

    init {
        // Points the scope's density and fontScale at this node's layout node instead of the empty
        // delegate.
        cacheScope.delegate = this
        // The instance is not kept.
        ReadObserver(this, 28)
    }

    override fun onDetach() {
        reset()
    }

    override fun onObservedReadsChanged() {
        reset()
    }

    override fun onReset() {
        reset()
    }

    override fun getDensity(): Density = NodeHelpers.requireLayoutNode(this).density
    override fun getLayoutDirection(): LayoutDirection = NodeHelpers.requireLayoutNode(this).layoutDirection
    override fun getMeasuredSize(): Long = Sizes.toPackedSize(NodeHelpers.requireCoordinator(this, 128).size)

    override fun ContentDrawScope.draw() {
        // Rebuild the cached draw result while observing reads, then draw it.
        if (!resultValid) {
            cacheScope.drawResult = null
            NodeHelpers.observeReads(
                this@CacheDrawModifierNode,
                DrawCacheLambda(18, this@CacheDrawModifierNode, cacheScope)
            )
            // A build block that never called onDraw leaves drawResult null; this check fails with
            // a message instead of reaching the non-null assertion below.
            if (cacheScope.drawResult == null) {
                Errors.fail("DrawResult not defined, did you forget to call onDraw?")
            }
            // Set only after a result exists, so a failed build is tried again on the next draw.
            resultValid = true
        }
        cacheScope.drawResult!!.onDraw.invoke(this)
    }

    fun reset() {
        pendingTask?.cancel()
        resultValid = false
        cacheScope.drawResult = null
        // Without this invalidation, clearing the result would not by itself trigger the new draw
        // pass that rebuilds it.
        NodeHelpers.invalidateDraw(this)
    }
}
