/*
 * Maps an id to one no-argument action on the view model. The actions are closing the modal,
 * dismissing the intro splash, clearing or resetting inputs, saving or loading the profile,
 * toggling night mode, saving or clearing scenarios, and opening a catalog modal. Callers choose
 * the action by number, so renumbering a case changes what existing callers do.
 */
package app.chart;

import com.syromex.calrolin.ui.state.PumpSimulatorViewModel;

import app.main.PumpScreenState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ViewModelActionCallback implements Function0 {
   public final int id;
   public final PumpSimulatorViewModel viewModel;

   public ViewModelActionCallback(PumpSimulatorViewModel viewModel, int id) {
      this.id = id;
      this.viewModel = viewModel;
   }

   @Override
   public final Object invoke() {
      // Several ids share an action. Ids 0 and 1 both close the modal; 8, 13 and 14 open the
      // BedfordCatalog state; 9, 12 and any id above 14 open the SubmersibleCatalog state.
      switch(this.id) {
         case 0:
            this.viewModel.closeModal();
            return Unit.INSTANCE;
         case 1:
            this.viewModel.closeModal();
            return Unit.INSTANCE;
         case 2:
            this.viewModel.dismissIntroSplash();
            return Unit.INSTANCE;
         case 3:
            // Ids 3 and 6 call different methods, clearInputs and resetInputs, so they are not
            // interchangeable.
            this.viewModel.clearInputs();
            return Unit.INSTANCE;
         case 4:
            // Id 4 saves and id 5 loads the profile. Neither passes arguments, so what gets saved
            // comes entirely from the view model's own state.
            this.viewModel.saveProfile();
            return Unit.INSTANCE;
         case 5:
            this.viewModel.loadProfile();
            return Unit.INSTANCE;
         case 6:
            this.viewModel.resetInputs();
            return Unit.INSTANCE;
         case 7:
            this.viewModel.toggleNightMode();
            return Unit.INSTANCE;
         case 8:
            this.viewModel.openModal(PumpScreenState.BedfordCatalog);
            return Unit.INSTANCE;
         case 9:
            this.viewModel.openModal(PumpScreenState.SubmersibleCatalog);
            return Unit.INSTANCE;
         case 10:
            this.viewModel.saveCurrentScenario();
            return Unit.INSTANCE;
         case 11:
            this.viewModel.clearScenarios();
            return Unit.INSTANCE;
         case 12:
            this.viewModel.openModal(PumpScreenState.SubmersibleCatalog);
            return Unit.INSTANCE;
         case 13:
            this.viewModel.openModal(PumpScreenState.BedfordCatalog);
            return Unit.INSTANCE;
         case 14:
            this.viewModel.openModal(PumpScreenState.BedfordCatalog);
            return Unit.INSTANCE;
         default:
            this.viewModel.openModal(PumpScreenState.SubmersibleCatalog);
            return Unit.INSTANCE;
      }
   }
}
