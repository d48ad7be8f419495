/*
 * Lowers a Compose index state by one, starting from a value captured when the callback was built.
 * Each id runs the same guarded decrement. The default branch also reads
 * CatalogScreens.standardRatingsKw first.
 */
package app.chart;

import androidx.compose.runtime.MutableIntState;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Steps indexState down from the captured index and stops at 0. For example, index 3 writes 2 and
 * index 0 writes nothing. Every id behaves the same.
 */
public final class DecrementCounterCallback implements Function0 {
   public final int id;
   /**
    * Copy of the index taken at construction. invoke works from this copy, not from indexState, so
    * two calls on one instance with index 3 both write 2.
    */
   public final int index;
   public final MutableIntState indexState;

   public DecrementCounterCallback(int index, MutableIntState indexState, int id) {
      this.id = id;
      this.index = index;
      this.indexState = indexState;
   }

   @Override
   public final Object invoke() {
      Unit unit = Unit.INSTANCE;
      int index = this.index;
      MutableIntState indexState = this.indexState;
      switch(this.id) {
         case 0:
            // Negative captured values also fail this guard, so this code never writes a value
            // below 0.
            if(index > 0) {
               --index;
               indexState.setIntValue(index);
            }
            return unit;
         case 1:
            if(index > 0) {
               --index;
               indexState.setIntValue(index);
            }
            return unit;
         case 2:
            if(index > 0) {
               --index;
               indexState.setIntValue(index);
            }
            return unit;
         case 3:
            if(index > 0) {
               --index;
               indexState.setIntValue(index);
            }
            return unit;
         case 4:
            if(index > 0) {
               --index;
               indexState.setIntValue(index);
            }
            return unit;
         default: {
            // forces CatalogScreens to initialise
            List ratings = CatalogScreens.standardRatingsKw;
            if(index > 0) {
               --index;
               indexState.setIntValue(index);
            }
            return unit;
         }
      }
   }
}
