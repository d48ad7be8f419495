package focus;

import node.DragListener;

/**
 * Implemented by nodes that pass a FocusTarget on for registration.
 */
public interface FocusTargetProvider extends DragListener {
    void registerFocusTarget(FocusTarget focusTarget);
}
