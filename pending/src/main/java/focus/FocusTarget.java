package focus;

import platform.Owner;

public interface FocusTarget {
    /**
     * Attach and detach hooks default to no-ops, so implementers need only track focus state.
     */
    default void onAttach(Owner owner) {
    }

    default void onDetach(Owner owner) {
    }

    boolean isFocused();

    void setFocused(boolean focused);
}
