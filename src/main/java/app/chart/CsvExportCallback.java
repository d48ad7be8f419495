/*
 * Builds one CSV text from the view model and hands it, together with a fixed file name, to the
 * two-argument onExport callback. The id selects which export runs: mechanical dimensions, full
 * dimensions, catalog performance (ids 2 and 4), saved scenarios, or the recommendation. Both
 * constructors set the same fields and differ only in parameter order.
 */
package app.chart;

import com.syromex.calrolin.ui.state.PumpSimulatorViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CsvExportCallback implements Function0 {
   public final int id;
   public final PumpSimulatorViewModel viewModel;
   public final Function2 onExport;

   public CsvExportCallback(PumpSimulatorViewModel viewModel, Function2 onExport, int id) {
      this.id = id;
      this.viewModel = viewModel;
      this.onExport = onExport;
   }

   /**
    * Sets the same fields as the other constructor; only the parameter order differs.
    */
   public CsvExportCallback(Function2 onExport, PumpSimulatorViewModel viewModel, int id) {
      this.id = id;
      this.onExport = onExport;
      this.viewModel = viewModel;
   }

   @Override
   public final Object invoke() {
      // onExport always receives the file name first and the CSV text second.
      switch(this.id) {
         case 0: {
            String csv = this.viewModel.exportMechanicalCsv();
            this.onExport.invoke("SAH_Milano_mechanical_dimensions.csv", csv);
            return Unit.INSTANCE;
         }
         case 1: {
            String csv = this.viewModel.exportWaterinDimensionsCsv();
            this.onExport.invoke("WATERIN_dimensions_full.csv", csv);
            return Unit.INSTANCE;
         }
         case 2: {
            String csv = this.viewModel.exportCatalogCsv();
            this.onExport.invoke("pump_catalog_performance.csv", csv);
            return Unit.INSTANCE;
         }
         case 3: {
            PumpSimulatorViewModel viewModel = this.viewModel;
            String csv = viewModel.exportScenariosCsv();
            // A null result skips the export and shows a toast with a fixed message instead.
            if(csv == null) {
               viewModel.showToast("\u0627\u062d\u0641\u0638 \u0633\u064a\u0646\u0627\u0631\u064a\u0648 \u0648\u0627\u062d\u062f\u064b\u0627 \u0639\u0644\u0649 \u0627\u0644\u0623\u0642\u0644 \u0623\u0648\u0644\u064b\u0627");
            } else {
               this.onExport.invoke("HYDRO_IQ_scenario_comparison.csv", csv);
            }
            return Unit.INSTANCE;
         }
         case 4: {
            // Identical to id 2, with the same export method and the same file name.
            String csv = this.viewModel.exportCatalogCsv();
            this.onExport.invoke("pump_catalog_performance.csv", csv);
            return Unit.INSTANCE;
         }
         default: {
            String csv = this.viewModel.exportRecommendationCsv();
            // Unlike id 3, a null recommendation ends the call silently, without a toast.
            if(csv != null) {
               this.onExport.invoke("HYDRO_IQ_NOVA_recommendation.csv", csv);
            }
            return Unit.INSTANCE;
         }
      }
   }
}
