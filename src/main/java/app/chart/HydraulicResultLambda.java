/*
 * Saves a calculator, a flow rate, a head value and a list of rows, and on invoke redraws the plot
 * by passing them to ChartScale.renderPlot. The stored mask with bit 1 set goes straight through
 * Compose's RecomposeScopeImplKt.updateChangedFlags. The mask passed to invoke is ignored.
 */
package app.chart;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;
import com.syromex.calrolin.engine.HydraulicCalculator;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.util.ChartScale;

public final class HydraulicResultLambda implements Function2 {
   public final HydraulicCalculator calculator;
   /**
    * flowRate and head reach renderPlot exactly as given, with no range check or conversion here.
    */
   public final double flowRate;
   public final double head;
   public final List rows;
   public final int changed;

   public HydraulicResultLambda(HydraulicCalculator calculator, double flowRate, double head, List rows, int changed) {
      this.calculator = calculator;
      this.flowRate = flowRate;
      this.head = head;
      this.rows = rows;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
      ChartScale.renderPlot(this.calculator, this.flowRate, this.head, this.rows, composer, flags);
      return Unit.INSTANCE;
   }
}
