/*
 * Passes the captured motor model to onSelect when invoked. Both branches are identical, so any id
 * gives the same result.
 */
package app.chart;

import com.syromex.calrolin.data.SubmersibleMotorModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class MotorSelectionCallback implements Function0 {
   public final int id;
   public final Function1 onSelect;
   public final SubmersibleMotorModel motor;

   public MotorSelectionCallback(Function1 onSelect, SubmersibleMotorModel motor, int id) {
      this.id = id;
      this.onSelect = onSelect;
      this.motor = motor;
   }

   @Override
   public final Object invoke() {
      switch(this.id) {
         case 0:
            // The return value of onSelect is dropped, and Unit is returned.
            this.onSelect.invoke(this.motor);
            return Unit.INSTANCE;
         default:
            this.onSelect.invoke(this.motor);
            return Unit.INSTANCE;
      }
   }
}
