/*
 * Click handler that hides a dialog and then reports the outcome. It first sets both states to
 * false, then calls the optional onDismiss with null, and finally passes the captured payload to
 * onConfirm.
 */
package app.calrolin.screen;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DismissAction implements Function0 {
  public final Function1 onDismiss;
  public final Function1 onConfirm;
  public final Object payload;
  public final MutableState visibleState;
  public final MutableState pendingState;

  public DismissAction(Function1 onDismiss, Function1 onConfirm, Object payload, MutableState visibleState, MutableState pendingState) {
    this.onDismiss = onDismiss;
    this.onConfirm = onConfirm;
    this.payload = payload;
    this.visibleState = visibleState;
    this.pendingState = pendingState;
  }

  @Override
  public final Object invoke() {
    // States are cleared before any callback runs, so a callback that throws still leaves the
    // dialog hidden.
    this.visibleState.setValue(Boolean.valueOf((boolean)false));
    this.pendingState.setValue(Boolean.valueOf((boolean)false));
    Function1 function1 = this.onDismiss;
    if (function1 != null) {
      function1.invoke(null);
    }
    // onConfirm has no null check and must be non-null, or invoke throws after the states are
    // already cleared.
    this.onConfirm.invoke(this.payload);
    return Unit.INSTANCE;
  }
}
