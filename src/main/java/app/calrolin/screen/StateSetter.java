/*
 * Function1 that stores its argument, cast to FieldGuidanceInfo, into the held state.
 */
package app.calrolin.screen;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StateSetter implements Function1 {
  public final MutableState stateHolder;
  public final int kind;

  public StateSetter(MutableState stateHolder, int kind) {
    this.kind = kind;
    this.stateHolder = stateHolder;
  }

  @Override
  public final Object invoke(Object obj) {
    // A non-FieldGuidanceInfo argument throws ClassCastException, while null passes the cast and
    // is stored as is.
    FieldGuidanceInfo guidanceForField = (FieldGuidanceInfo) obj;
    int typeIndex = this.kind;
    MutableState mutableState = this.stateHolder;
    // All three branches set the same state to the same value, so kind has no effect.
    switch (typeIndex) {
      case 0:
        mutableState.setValue(guidanceForField);
        return Unit.INSTANCE;
      case 1:
        mutableState.setValue(guidanceForField);
        return Unit.INSTANCE;
      default:
        mutableState.setValue(guidanceForField);
        return Unit.INSTANCE;
    }
  }
}
