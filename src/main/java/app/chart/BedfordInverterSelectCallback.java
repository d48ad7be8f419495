/*
 * Passes the captured inverter model to onSelect when invoked. Both branches do the same thing, so
 * the id does not change the behaviour.
 */
package app.chart;

import com.syromex.calrolin.data.BedfordInverterModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class BedfordInverterSelectCallback implements Function0 {
   public final int id;
   public final Function1 onSelect;
   public final BedfordInverterModel inverter;

   public BedfordInverterSelectCallback(Function1 onSelect, BedfordInverterModel inverter, int id) {
      this.id = id;
      this.onSelect = onSelect;
      this.inverter = inverter;
   }

   @Override
   public final Object invoke() {
      switch(this.id) {
         case 0:
            // The result of onSelect is discarded, and invoke always returns Unit.
            this.onSelect.invoke(this.inverter);
            return Unit.INSTANCE;
         default:
            this.onSelect.invoke(this.inverter);
            return Unit.INSTANCE;
      }
   }
}
