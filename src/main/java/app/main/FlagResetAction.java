/*
 * A zero-argument action that writes two MutableStates together, choosing the writes by kind. Kind
 * 0 clears state to null and sets flagState to true. Any other kind sets both to false. Each call
 * returns Unit.
 */
package app.main;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class FlagResetAction implements Function0<Unit> {
    public final int kind;
    public final MutableState state;
    public final MutableState flagState;

    /**
     * The constructor takes kind as its last argument, and otherState is stored as flagState.
     */
    public FlagResetAction(MutableState mutableState, MutableState otherState, int kind) {
        this.kind = kind;
        this.state = mutableState;
        this.flagState = otherState;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                this.state.setValue(null);
                flagState.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            // Every kind other than 0, negatives included, lands here.
            default:
                this.state.setValue(Boolean.FALSE);
                flagState.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
