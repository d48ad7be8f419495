/*
 * Applies a manual selection to the view model and then closes the modal. Id 0 treats selection as
 * an inverter model; every other id treats it as a motor model. Because selection is stored as
 * Object, an id that does not match the object's type throws ClassCastException at the cast.
 */
package app.chart;

import com.syromex.calrolin.data.BedfordInverterModel;
import com.syromex.calrolin.data.SubmersibleMotorModel;
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ManualSelectionCallback implements Function0 {
   public final int id;
   public final PumpSimulatorViewModel viewModel;
   public final Object selection;

   public ManualSelectionCallback(PumpSimulatorViewModel viewModel, Object selection, int id) {
      this.id = id;
      this.viewModel = viewModel;
      this.selection = selection;
   }

   @Override
   public final Object invoke() {
      switch(this.id) {
         case 0: {
            PumpSimulatorViewModel viewModel = this.viewModel;
            viewModel.selectManualBedfordInverter((BedfordInverterModel)this.selection);
            // closeModal runs only after the selection call returns. If the cast above throws,
            // closeModal is never called and the modal stays open.
            viewModel.closeModal();
            return Unit.INSTANCE;
         }
         default: {
            PumpSimulatorViewModel viewModel = this.viewModel;
            viewModel.selectManualMotor((SubmersibleMotorModel)this.selection);
            viewModel.closeModal();
            return Unit.INSTANCE;
         }
      }
   }
}
