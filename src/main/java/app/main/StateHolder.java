/*
 * Wraps one MutableState in a final field so it can be passed around as a single object.
 */
package app.main;

import androidx.compose.runtime.MutableState;

public final class StateHolder {
    public final MutableState state;

    public StateHolder(MutableState mutableState) {
        this.state = mutableState;
    }
}
