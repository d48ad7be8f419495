/*
 * Writes the captured text into a Compose text state when invoked. Both ids perform the same write
 * after reading CatalogScreens.standardRatingsKw. Unlike ClearTextAndResetLambda, no index state
 * is touched.
 */
package app.chart;

import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetTextStateCallback implements Function0 {
   public final int id;
   public final String text;
   public final MutableState textState;

   public SetTextStateCallback(String text, MutableState textState, int id) {
      this.id = id;
      this.text = text;
      this.textState = textState;
   }

   @Override
   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      String text = this.text;
      MutableState textState = this.textState;
      switch(this.id) {
         case 0: {
            // forces CatalogScreens to initialise
            List ratings = CatalogScreens.standardRatingsKw;
            // The value written is fixed at construction, so calling twice writes the same text
            // both times.
            textState.setValue(text);
            return unit;
         }
         default: {
            List ratings = CatalogScreens.standardRatingsKw;
            textState.setValue(text);
            return unit;
         }
      }
   }
}
