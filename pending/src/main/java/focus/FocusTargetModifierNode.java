/*
 * Forwards each focus target given to registerFocusTarget to FocusTransactions.onChange; the
 * focusTarget field is not read here.
 */
package focus;

import modifier.DragNode;

public final class FocusTargetModifierNode extends DragNode implements FocusTargetProvider {
    public FocusTargetNode focusTarget;

    @Override // focus.FocusTargetProvider
    public final void registerFocusTarget(FocusTarget focusTarget) {
        FocusTransactions.onChange.invoke(focusTarget);
    }
}
