/*
 * Recomposition callback that calls OffsetFactory.StaticSection again with the composer it
 * receives; its second argument is unboxed and then ignored.
 */
package app.calrolin.screen;

import androidx.compose.runtime.Composer;

import P.d_2;
import ui.OffsetFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IntArgComposable implements Function2 {
  public final int changedFlags;

  public IntArgComposable(int changedFlags) {
    this.changedFlags = changedFlags;
  }

  @Override
  public final Object invoke(Object composer, Object changed) {
    ((Number)changed).intValue();
    Composer composer0 = (Composer)composer;
    // Bit 0 is set on the stored flags before they pass through d_2.W, so a stored 4 goes in as 5.
    OffsetFactory.StaticSection(composer0, d_2.W(changedFlags | 1));
    return Unit.INSTANCE;
  }
}
