/*
 * Keeps this node in its focusRequester's attachedNodes while attached, which is where
 * visitFocusTargets starts searching; focusRequester must be set before attach.
 */
package focus;

import modifier.DragNode;

public final class FocusRequesterModifierNode extends DragNode implements FlowUnitUpdate {
    public FocusRequester focusRequester;

    @Override
    public final void onAttached() {
        this.focusRequester.attachedNodes.add(this);
    }

    @Override
    public final void onDetached() {
        this.focusRequester.attachedNodes.remove(this);
    }
}
