/*
 * Runs one of two catalog list sections again with the saved items, current selection, select
 * callback and close callback. Id 0 calls submersibleMotorsSection and any other id calls
 * bedfordInvertersSection. Both take the same argument types, so no id causes a cast failure.
 */
package app.chart;

import androidx.compose.runtime.Composer;

import androidx.compose.runtime.RecomposeScopeImplKt;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ListSectionLambda implements Function2 {
   public final int id;
   public final List items;
   public final String selection;
   public final Function1 onSelect;
   public final Function0 onClose;
   public final int changed;

   public ListSectionLambda(List items, String selection, Function1 onSelect, Function0 onClose, int changed, int id) {
      this.id = id;
      this.items = items;
      this.selection = selection;
      this.onSelect = onSelect;
      this.onClose = onClose;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      switch(this.id) {
         case 0: {
            // The saved mask with bit 1 set goes through Compose's updateChangedFlags, forcing the
            // section to run. The mask given to invoke is read and dropped.
            int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            CatalogScreens.submersibleMotorsSection(this.items, this.selection, this.onSelect, this.onClose, composer, flags);
            return Unit.INSTANCE;
         }
         default: {
            int flags = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);
            CatalogScreens.bedfordInvertersSection(this.items, this.selection, this.onSelect, this.onClose, composer, flags);
            return Unit.INSTANCE;
         }
      }
   }
}
