/*
 * Routes a value from an input callback to PumpSimulatorViewModel, choosing the update by the
 * fieldKind fixed at construction. Most kinds cast the value to String and send a FieldTextUpdate
 * carrying a per-kind number. Kind 2 sets the manufacturer filter instead, kind 22 sends a
 * FlowUnitUpdate, and kind 28 sends a ValueUpdate carrying a PipeMaterial.
 */
package app.calrolin.screen

import com.syromex.calrolin.data.FlowUnit
import com.syromex.calrolin.data.ManufacturerFilter
import com.syromex.calrolin.data.PipeMaterial
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import fields.FieldTextUpdate
import updates.ValueUpdate

class FieldUpdateHandler(
    private val viewModel: PumpSimulatorViewModel,
    private val fieldKind: Int,
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // fieldKind and the number sent are not the same: kind 4 with input "12" sends
        // FieldTextUpdate("12", 10). No two kinds send the same number in a FieldTextUpdate, so
        // each kind reaches its own text update.
        when (fieldKind) {
            // Each cast expects the type its kind needs; a value of another type, or null, makes
            // the cast throw before the view model is reached.
            0 -> viewModel.updateField(FieldTextUpdate(p1 as String, 23))
            1 -> viewModel.updateField(FieldTextUpdate(p1 as String, 17))
            2 -> viewModel.setManufacturer(p1 as ManufacturerFilter)
            3 -> viewModel.updateField(FieldTextUpdate(p1 as String, 24))
            4 -> viewModel.updateField(FieldTextUpdate(p1 as String, 10))
            5 -> viewModel.updateField(FieldTextUpdate(p1 as String, 3))
            6 -> viewModel.updateField(FieldTextUpdate(p1 as String, 4))
            7 -> viewModel.updateField(FieldTextUpdate(p1 as String, 1))
            8 -> viewModel.updateField(FieldTextUpdate(p1 as String, 16))
            9 -> viewModel.updateField(FieldTextUpdate(p1 as String, 9))
            10 -> viewModel.updateField(FieldTextUpdate(p1 as String, 6))
            11 -> viewModel.updateField(FieldTextUpdate(p1 as String, 25))
            12 -> viewModel.updateField(FieldTextUpdate(p1 as String, 20))
            13 -> viewModel.updateField(FieldTextUpdate(p1 as String, 28))
            14 -> viewModel.updateField(FieldTextUpdate(p1 as String, 22))
            15 -> viewModel.updateField(FieldTextUpdate(p1 as String, 19))
            16 -> viewModel.updateField(FieldTextUpdate(p1 as String, 14))
            17 -> viewModel.updateField(FieldTextUpdate(p1 as String, 11))
            18 -> viewModel.updateField(FieldTextUpdate(p1 as String, 26))
            19 -> viewModel.updateField(FieldTextUpdate(p1 as String, 2))
            20 -> viewModel.updateField(FieldTextUpdate(p1 as String, 12))
            21 -> viewModel.updateField(FieldTextUpdate(p1 as String, 8))
            22 -> viewModel.updateField(FlowUnitUpdate(p1 as FlowUnit, 0))
            23 -> viewModel.updateField(FieldTextUpdate(p1 as String, 15))
            24 -> viewModel.updateField(FieldTextUpdate(p1 as String, 21))
            25 -> viewModel.updateField(FieldTextUpdate(p1 as String, 5))
            26 -> viewModel.updateField(FieldTextUpdate(p1 as String, 13))
            27 -> viewModel.updateField(FieldTextUpdate(p1 as String, 7))
            // Any fieldKind outside 0 to 28, negative ones included, falls to the else branch and
            // sends a FieldTextUpdate with 18.
            28 -> viewModel.updateField(ValueUpdate(p1 as PipeMaterial, 16))
            else -> viewModel.updateField(FieldTextUpdate(p1 as String, 18))
        }
    }
}
