/*
 * Implements FocusTarget as a plain holder: onAttach and onDetach each store the given function in
 * its own field, and isFocused and setFocused read and write the focused flag directly.
 */
package focus;

import androidx.compose.ui.focus.FocusRequester;

import kotlin.jvm.functions.Function1;

public final class FocusTargetState implements FocusTarget {
    public Object attachedOwner;
    public boolean focused;
    public Object detachedOwner;
    /**
     * The eight requester fields hold Compose FocusRequester values, not focus.FocusRequester;
     * they are only stored here and start null.
     */
    public FocusRequester down;
    public FocusRequester enter;
    public FocusRequester exit;
    public FocusRequester left;
    public FocusRequester next;
    public FocusRequester previous;
    public FocusRequester right;
    public FocusRequester up;

    @Override // focus.FocusTarget
    public final void onAttach(Function1 owner) {
        this.attachedOwner = owner;
    }

    @Override // focus.FocusTarget
    public final boolean isFocused() {
        return this.focused;
    }

    @Override // focus.FocusTarget
    public final void setFocused(boolean focused) {
        this.focused = focused;
    }

    @Override // focus.FocusTarget
    public final void onDetach(Function1 owner) {
        this.detachedOwner = owner;
    }
}
