/*
 * Single-argument callback that casts its untyped argument to the type the selected view-model
 * action expects and forwards it, so an argument of the wrong type throws ClassCastException.
 */
package app.calrolin.screen

import com.syromex.calrolin.data.BedfordInverterModel
import com.syromex.calrolin.data.SubmersibleMotorModel
import com.syromex.calrolin.data.ThemeMode
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import fields.IndexedFieldUpdate

// The selector decides which view-model action receives the argument.
internal class PumpActionHandler(
    private val viewModel: PumpSimulatorViewModel,
    private val selector: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (selector) {
            0 -> viewModel.setThemeMode(p1 as ThemeMode)
            1 -> viewModel.deleteScenario(p1 as String)
            // Selectors 2 and 5 reach the same motor action, and 3 and 4 the same inverter action.
            2, 5 -> viewModel.selectManualMotor(p1 as SubmersibleMotorModel)
            3, 4 -> viewModel.selectManualBedfordInverter(p1 as BedfordInverterModel)
            // Selectors 6 and 7 send a StringFieldUpdate with index 1 or 0, and any unlisted
            // selector sends an IndexedFieldUpdate with 29.
            6 -> viewModel.updateField(StringFieldUpdate(p1 as String, 1))
            7 -> viewModel.updateField(StringFieldUpdate(p1 as String, 0))
            else -> viewModel.updateField(IndexedFieldUpdate(p1 as String, 29))
        }
    }
}
