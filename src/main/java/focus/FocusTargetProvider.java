/*
 * A delegatable node that accepts focus targets through registerFocusTarget.
 */
package focus;

import androidx.compose.ui.node.DelegatableNode;

public interface FocusTargetProvider extends DelegatableNode {
    void registerFocusTarget(FocusTarget focusTarget);
}
