package focus;

import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.node.DelegatableNode;

/**
 * Receives focus events through onFocusEvent and adds nothing else to DelegatableNode.
 */
public interface FocusEventNode extends DelegatableNode {
    void onFocusEvent(FocusState composableLambdaFactory);
}
