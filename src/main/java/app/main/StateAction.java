/*
 * A zero-argument action bound to one MutableState. Its kind, fixed at construction, picks the
 * single write it makes on each invoke.
 */
package app.main;

import androidx.compose.runtime.MutableState;

import com.dalvelio.calrolin.auth.DalvelioAuthGateKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class StateAction implements Function0<Unit> {
    public final int kind;
    public final MutableState state;

    public StateAction(MutableState mutableState, int kind) {
        this.kind = kind;
        this.state = mutableState;
    }

    // The kind picks which change is applied to the state.
    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                // Expects the state to hold a Number; for example, 4 becomes 5. A null value
                // throws when it is cast and unboxed.
                this.state.setValue(((Number) this.state.getValue()).intValue() + 1);
                return Unit.INSTANCE;
            // Kinds 1 and 3 both write false. Kinds 2, 5 and any kind not listed write null.
            case 1:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 3:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 4:
                this.state.setValue(Boolean.TRUE);
                return Unit.INSTANCE;
            case 5:
                this.state.setValue(null);
                return Unit.INSTANCE;
            case 6:
                // Hands the state to handleGateState and returns that call's result cast to Unit,
                // instead of Unit.INSTANCE.
                return (Unit) DalvelioAuthGateKt.handleGateState(this.state);
            case 7:
                // Flips a Boolean, so true becomes false and false becomes true. A null value
                // throws on unboxing.
                this.state.setValue(!((Boolean) this.state.getValue()));
                return Unit.INSTANCE;
            default:
                this.state.setValue(null);
                return Unit.INSTANCE;
        }
    }
}
