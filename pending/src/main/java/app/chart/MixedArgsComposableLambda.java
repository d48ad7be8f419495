/*
 * Stores three untyped arguments and an id, and on invoke runs one of four composables again with
 * them: a selected-item card, a labeled value row, the manual selection panel or the field
 * guidance block. The id decides both the target and how first, second and third are cast. Whoever
 * creates the lambda must pass objects of the types that branch expects.
 */
package app.chart;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.syromex.calrolin.ui.state.PumpSimulatorViewModel;
import com.syromex.calrolin.ui.state.PumpUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import app.widgets.CalroLinUtils;
import app.panels.OffsetFactory;
import app.compose.ComposeFlagsHelper;
import app.calrolin.screen.FieldGuidanceInfo;

public final class MixedArgsComposableLambda implements Function2 {
   public final int id;
   /**
    * The meaning of first, second and third depends on id. For id 2 they are the UI state, the
    * view model and a Function0; for id 1 the third is a Modifier.
    */
   public final Object first;
   public final Object second;
   public final Object third;
   public final int changed;

   public MixedArgsComposableLambda(Object first, Object second, Object third, int changed, int id) {
      this.id = id;
      this.first = first;
      this.second = second;
      this.third = third;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      // Ids above 2 fall to the default branch, which treats first as FieldGuidanceInfo. A wrong
      // pairing of id and arguments fails with ClassCastException at the cast, before the
      // composable runs.
      switch(this.id) {
         case 0: {
            // Bit 1 forces the rerun. The changedArg read just above is discarded.
            int flags = ComposeFlagsHelper.updateChangedFlags(this.changed | 1);
            CatalogScreens.selectedItemCard((String)this.first, (String)this.second, (String)this.third, composer, flags);
            return Unit.INSTANCE;
         }
         case 1: {
            int flags = ComposeFlagsHelper.updateChangedFlags(this.changed | 1);
            CalroLinUtils.labeledValueRow((String)this.first, (String)this.second, (Modifier)this.third, composer, flags);
            return Unit.INSTANCE;
         }
         case 2: {
            int flags = ComposeFlagsHelper.updateChangedFlags(this.changed | 1);
            OffsetFactory.manualSelectionPanel((PumpUiState)this.first, (PumpSimulatorViewModel)this.second, (Function0)this.third, composer, flags);
            return Unit.INSTANCE;
         }
         default: {
            int flags = ComposeFlagsHelper.updateChangedFlags(this.changed | 1);
            OffsetFactory.fieldGuidance((FieldGuidanceInfo)this.first, (Modifier)this.second, (Function0)this.third, composer, flags);
            return Unit.INSTANCE;
         }
      }
   }
}
