/*
 * Recomposition callback that calls OffsetFactory.PumpControls again with the captured UI state
 * and five callbacks, using the composer it receives. The second argument is unboxed only for its
 * type.
 */
package app.calrolin.screen;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;
import com.syromex.calrolin.ui.state.PumpUiState;

import ui.OffsetFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class PumpStateComposable implements Function2 {
  public final PumpUiState uiState;
  public final Function0 onStart;
  public final Function0 onPause;
  public final Function0 onReset;
  public final Function1 onSpeedChange;
  public final Function1 onThemeChange;
  /**
   * A single changed word; bit 0 is set on it at each invoke, not at construction.
   */
  public final int changedFlags;

  public PumpStateComposable(PumpUiState uiState, Function0 onStart, Function0 onPause, Function0 onReset, Function1 onSpeedChange, Function1 onThemeChange, int changedFlags) {
    this.uiState = uiState;
    this.onStart = onStart;
    this.onPause = onPause;
    this.onReset = onReset;
    this.onSpeedChange = onSpeedChange;
    this.onThemeChange = onThemeChange;
    this.changedFlags = changedFlags;
  }

  @Override
  public final Object invoke(Object obj, Object obj2) {
    Composer composer = (Composer) obj;
    ((Number) obj2).intValue();
    // For example, a stored 2 goes to updateChangedFlags as 3.
    int $changed = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
    // The three Function0 and two Function1 callbacks share types, so their positions must match
    // PumpControls exactly.
    OffsetFactory.PumpControls(this.uiState, this.onStart, this.onPause, this.onReset, this.onSpeedChange, this.onThemeChange, composer, $changed);
    return Unit.INSTANCE;
  }
}
