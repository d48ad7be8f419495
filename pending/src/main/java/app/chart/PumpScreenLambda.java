/*
 * Keeps the UI state, view model and export callback of a panel and, on invoke, runs a panel again
 * with them. Id 0 draws MechanicalSpecsPanel and every other id draws ActiveCatalogPanel, both
 * receiving the same three arguments.
 */
package app.chart;

import androidx.compose.runtime.Composer;

import com.syromex.calrolin.ui.state.PumpSimulatorViewModel;
import com.syromex.calrolin.ui.state.PumpUiState;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import app.compose.ComposeFlagsHelper;
import app.util.AppHelpers;

public final class PumpScreenLambda implements Function2 {
   public final int id;
   public final PumpUiState uiState;
   public final PumpSimulatorViewModel viewModel;
   /**
    * Two-argument callback, handed to the panel unchanged.
    */
   public final Function2 onExport;
   public final int changed;

   public PumpScreenLambda(PumpUiState uiState, PumpSimulatorViewModel viewModel, Function2 onExport, int changed, int id) {
      this.id = id;
      this.uiState = uiState;
      this.viewModel = viewModel;
      this.onExport = onExport;
      this.changed = changed;
   }

   @Override
   public final Object invoke(Object composerArg, Object changedArg) {
      Composer composer = (Composer)composerArg;
      ((Number)changedArg).intValue();
      switch(this.id) {
         case 0: {
            // The stored mask with bit 1 set forces the panel to run. The mask given to invoke is
            // read and dropped.
            int flags = ComposeFlagsHelper.updateChangedFlags(this.changed | 1);
            AppHelpers.MechanicalSpecsPanel(this.uiState, this.viewModel, this.onExport, composer, flags);
            return Unit.INSTANCE;
         }
         default: {
            int flags = ComposeFlagsHelper.updateChangedFlags(this.changed | 1);
            AppHelpers.ActiveCatalogPanel(this.uiState, this.viewModel, this.onExport, composer, flags);
            return Unit.INSTANCE;
         }
      }
   }
}
