/*
 * Click handler that sets the visible state to false and then calls the optional onHide with null.
 */
package app.calrolin.screen;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class HideAction implements Function0 {
  public final Function1 onHide;
  public final MutableState visibleState;
  public final int kind;

  public HideAction(Function1 onHide, MutableState visibleState, int kind) {
    this.kind = kind;
    this.onHide = onHide;
    this.visibleState = visibleState;
  }

  @Override
  public final Object invoke() {
    // Case 0 and the fall-through path do the same steps in the same order, so the kind value
    // never changes the outcome.
    switch (this.kind) {
      case 0: 
        MutableState mutableState = this.visibleState;
        mutableState.setValue(Boolean.valueOf((boolean)false));
        Function1 function1 = this.onHide;
        // A null onHide still hides, because the state is set before this check.
        if (function1 == null) return Unit.INSTANCE;
        function1.invoke(null);
        return Unit.INSTANCE;
      
    }
    MutableState mutableState = this.visibleState;
    mutableState.setValue(Boolean.valueOf((boolean)false));
    Function1 callback = this.onHide;
    if (callback == null) return Unit.INSTANCE;
    callback.invoke(null);
    return Unit.INSTANCE;
  }
}
