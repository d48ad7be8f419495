/*
 * Routes drag callbacks down a tree of drop-target nodes, each passing them to the single child
 * now under the drag. onDragLocation picks that child: it keeps the current one while the drag
 * point still hits it, or else searches the descendants when DragFlags.enabled, then starts a new
 * child before exiting the old one. The other callbacks just forward to the active child, and
 * onDragExited and onReleased clear it.
 */
package app.drag

import android.view.DragEvent
import app.result.MultiTypeAdapter
import geometry.OffsetFactory
import kotlin.jvm.internal.Ref
import layout.containsMatchingDragKey
import node.DragNode
import search.DragTargetSearch
import tree.DragListener
import tree.DragTargets
import tree.DropTarget

class DropTargetNode : DragNode(), DropTarget, DragListener {

    var activeChild: DropTargetNode? = null

    override fun getDragKey(): Any = DebugWaveformData.KEY

    override fun onReleased() {
        activeChild = null
    }

    fun onDrag(event: MultiTypeAdapter): Boolean {
        // With no active child, the drag counts as unhandled.
        return activeChild?.onDrag(event) ?: false
    }

    fun onDragStarted(event: MultiTypeAdapter) {
        activeChild?.onDragStarted(event)
    }

    fun onDragExited(event: MultiTypeAdapter) {
        activeChild?.onDragExited(event)
        activeChild = null
    }

    fun onDragLocation(event: MultiTypeAdapter) {
        val previousActive = activeChild

        // Keep the current child while the drag stays inside it, otherwise search the descendants.
        var nextActive = previousActive
            ?.takeIf { child ->
                val dragEvent = event.target as DragEvent
                child.containsMatchingDragKey(
                    OffsetFactory.offsetOf(dragEvent.x, dragEvent.y)
                )
            }

        if (nextActive == null && DragFlags.enabled) {
            val targetRef = Ref.ObjectRef<DropTarget?>()
            DragTargets.visitDescendants(
                this,
                DragTargetSearch(
                    targetRef,
                    this,
                    event,
                    8
                )
            )
            // If the search leaves targetRef empty, nextActive stays null and the drag is treated
            // as having left every child.
            nextActive = targetRef.element as DropTargetNode?
        }

        if (nextActive != null && previousActive == null) {
            nextActive.onDragStarted(event)
            // Calling onDragLocation on the new child repeats this selection one level further
            // down.
            nextActive.onDragLocation(event)
        } else if (nextActive == null && previousActive != null) {
            previousActive.onDragExited(event)
        } else if (nextActive != previousActive) {
            nextActive?.onDragStarted(event)
            nextActive?.onDragLocation(event)
            previousActive?.onDragExited(event)
        } else {
            nextActive?.onDragLocation(event)
        }

        activeChild = nextActive
    }

    fun onDrop(event: MultiTypeAdapter) {
        activeChild?.onDrop(event)
    }
}
