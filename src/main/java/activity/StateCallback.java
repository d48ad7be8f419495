/*
 * A back-press callback that reads the Function0 held in a MutableState each time back is pressed.
 * Replacing the state's value changes the handler without registering the callback again.
 */
package activity;

import androidx.activity.OnBackPressedCallback;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function0;

public final class StateCallback extends OnBackPressedCallback {
    public final MutableState callbackState;

    public StateCallback(MutableState mutableState, boolean enabled) {
        super(enabled);
        this.callbackState = mutableState;
    }

    // Runs whichever callback the state currently holds.
    @Override
    public final void handleOnBackPressed() {
        ((Function0) this.callbackState.getValue()).invoke();
    }
}
