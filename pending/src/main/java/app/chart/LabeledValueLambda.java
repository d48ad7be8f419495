/*
 * Captures the six arguments of a summary tile and, when invoked with a Composer, calls
 * CatalogScreens.summaryTile again with exactly those values. The changedArg from the caller is
 * read and dropped; the stored changed mask with bit 1 set is passed on instead.
 */
package app.chart;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.compose.ComposeFlagsHelper;

public final class LabeledValueLambda implements Function2 {
   public final String title;
   public final String subtitle;
   public final String unit;
   /**
    * Raw long colour value, handed to the tile unchanged.
    */
   public final long color;
   public final Modifier modifier;
   public final int changed;

   public LabeledValueLambda(String title, String subtitle, String unit, long color, Modifier modifier, int changed) {
      this.title = title;
      this.subtitle = subtitle;
      this.unit = unit;
      this.color = color;
      this.modifier = modifier;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      int flags = ComposeFlagsHelper.updateChangedFlags(this.changed | 1);
      CatalogScreens.summaryTile(this.title, this.subtitle, this.unit, this.color, this.modifier, composer, flags);
      return Unit.INSTANCE;
   }
}
