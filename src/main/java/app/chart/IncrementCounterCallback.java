/*
 * Raises a Compose index state by one from the value captured at construction, but only while the
 * index stays below count - 1. As a result, this code never writes a value past the last position
 * of a range of count items. Every id runs the same code.
 */
package app.chart;

import androidx.compose.runtime.MutableIntState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class IncrementCounterCallback implements Function0 {
   public final int id;
   /**
    * Copy taken at construction. invoke never reads indexState, so repeated calls on one instance
    * keep writing the same index + 1.
    */
   public final int index;
   /**
    * Number of positions. With count 0 or 1 the limit is -1 or 0, and no index of 0 or more is
    * written.
    */
   public final int count;
   public final MutableIntState indexState;

   public IncrementCounterCallback(int index, int count, MutableIntState indexState, int id) {
      this.id = id;
      this.index = index;
      this.count = count;
      this.indexState = indexState;
   }

   @Override
   public final Object invoke() {
      switch(this.id) {
         case 0: {
            // With count 5 the limit is 4: index 3 writes 4, and index 4 writes nothing.
            int lastIndex = this.count - 1;
            int index = this.index;
            if(index < lastIndex) {
               index += 1;
               this.indexState.setIntValue(index);
            }
            return Unit.INSTANCE;
         }
         case 1: {
            int lastIndex = this.count - 1;
            int index = this.index;
            if(index < lastIndex) {
               index += 1;
               this.indexState.setIntValue(index);
            }
            return Unit.INSTANCE;
         }
         case 2: {
            int lastIndex = this.count - 1;
            int index = this.index;
            if(index < lastIndex) {
               index += 1;
               this.indexState.setIntValue(index);
            }
            return Unit.INSTANCE;
         }
         case 3: {
            int lastIndex = this.count - 1;
            int index = this.index;
            if(index < lastIndex) {
               index += 1;
               this.indexState.setIntValue(index);
            }
            return Unit.INSTANCE;
         }
         default: {
            int lastIndex = this.count - 1;
            int index = this.index;
            if(index < lastIndex) {
               index += 1;
               this.indexState.setIntValue(index);
            }
            return Unit.INSTANCE;
         }
      }
   }
}
