/*
 * Focus target with a get and set focused flag; its attach and detach hooks do nothing by default.
 */
package focus;

import kotlin.jvm.functions.Function1;

public interface FocusTarget {
    default void onAttach(Function1 owner) {
    }

    default void onDetach(Function1 owner) {
    }

    boolean isFocused();

    void setFocused(boolean focused);
}
