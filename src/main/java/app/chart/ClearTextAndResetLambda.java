/*
 * Writes the captured text into textState and then resets indexState to 0 when invoked. Both ids
 * run the same steps, each preceded by a read of CatalogScreens.standardRatingsKw.
 */
package app.chart;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ClearTextAndResetLambda implements Function0 {
   public final int id;
   public final String text;
   public final MutableState textState;
   /**
    * Set to 0 on every call, whatever its current value.
    */
   public final MutableIntState indexState;

   public ClearTextAndResetLambda(String text, MutableState textState, MutableIntState indexState, int id) {
      this.id = id;
      this.text = text;
      this.textState = textState;
      this.indexState = indexState;
   }

   @Override
   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      MutableIntState indexState = this.indexState;
      // The text is the value captured at construction, so repeated calls write the same string
      // rather than anything read from textState.
      String text = this.text;
      MutableState textState = this.textState;
      switch(this.id) {
         case 0: {
            // forces CatalogScreens to initialise
            List ratings = CatalogScreens.standardRatingsKw;
            textState.setValue(text);
            indexState.setIntValue(0);
            return unit;
         }
         default: {
            // Same as id 0, including the read of standardRatingsKw, whose local is never used
            // afterward.
            List ratings = CatalogScreens.standardRatingsKw;
            textState.setValue(text);
            indexState.setIntValue(0);
            return unit;
         }
      }
   }
}
