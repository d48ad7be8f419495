/*
 * Recomposition callback that calls OffsetFactory.LabeledValueRow again with the label, alpha and
 * enabled flag captured at construction. The composer comes in as the first argument. The second
 * argument is unboxed but not used, so a non-Number there throws ClassCastException.
 */
package app.calrolin.screen;

import androidx.compose.runtime.Composer;

import P.d_2;
import ui.OffsetFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ToggleComposable implements Function2 {
  public final boolean enabled;
  public final String label;
  public final int changedFlags;
  public final int defaultFlags;
  public final float alpha;

  public ToggleComposable(String label, float alpha, boolean enabled, int changedFlags, int defaultFlags) {
    this.label = label;
    this.alpha = alpha;
    this.enabled = enabled;
    this.changedFlags = changedFlags;
    this.defaultFlags = defaultFlags;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    ((Number)changed).intValue();
    Composer composer0 = (Composer)composer;
    // Only the changed word gets bit 0 set before d_2.W. For example, 8 becomes 9.
    int $changed = d_2.W(this.changedFlags | 1);
    boolean enabled = this.enabled;
    // The default flags are passed through untouched.
    int defaults = this.defaultFlags;
    OffsetFactory.LabeledValueRow(this.label, this.alpha, enabled, composer0, $changed, defaults);
    return Unit.INSTANCE;
  }
}
