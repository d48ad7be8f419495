package focus;

import node.DragListener;

/**
 * Receives focus events through onFocusEvent and adds nothing else to DragListener.
 */
public interface FocusEventNode extends DragListener {
    void onFocusEvent(ComposableLambdaFactory composableLambdaFactory);
}
