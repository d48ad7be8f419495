package activity;

import androidx.compose.runtime.MutableState;

import b.w_2;

import kotlin.jvm.functions.Function0;

public final class StateCallback extends w_2 {
    /**
     * Must hold a non-null Function0 whenever the callback fires, or the cast throws.
     */
    public final MutableState callbackState;

    public StateCallback(MutableState mutableState, boolean enabled) {
        super(enabled);
        this.callbackState = mutableState;
    }

    // Runs whichever callback the state currently holds.
    @Override // b.w_2
    public final void b() {
        ((Function0) this.callbackState.getValue()).invoke();
    }
}
