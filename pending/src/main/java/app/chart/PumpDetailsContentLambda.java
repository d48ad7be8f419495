/*
 * Runs one of two catalog screens again with the saved view model and label when Compose invokes
 * it with a Composer. Id 0 selects submersibleCatalogScreen and any other id selects
 * bedfordCatalogScreen. Both get the stored changed mask with bit 1 set, while the mask passed to
 * invoke is ignored.
 */
package app.chart;

import androidx.compose.runtime.Composer;

import com.syromex.calrolin.ui.state.PumpSimulatorViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.compose.ComposeFlagsHelper;

public final class PumpDetailsContentLambda implements Function2 {
   public final int id;
   public final PumpSimulatorViewModel viewModel;
   public final String label;
   public final int changed;

   public PumpDetailsContentLambda(PumpSimulatorViewModel viewModel, String label, int changed, int id) {
      this.id = id;
      this.viewModel = viewModel;
      this.label = label;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      // Both branches take the same typed arguments, so no id can cause a cast failure here.
      switch(this.id) {
         case 0: {
            int flags = ComposeFlagsHelper.updateChangedFlags(this.changed | 1);
            CatalogScreens.submersibleCatalogScreen(this.viewModel, this.label, composer, flags);
            return Unit.INSTANCE;
         }
         default: {
            int flags = ComposeFlagsHelper.updateChangedFlags(this.changed | 1);
            CatalogScreens.bedfordCatalogScreen(this.viewModel, this.label, composer, flags);
            return Unit.INSTANCE;
         }
      }
   }
}
