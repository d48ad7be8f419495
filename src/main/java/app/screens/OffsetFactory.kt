/*
 * Builds the design-input card: three decimal text fields, a pipe-material chip row, the calculate
 * button with validation messages under it, and a row of input actions. Every edit goes to the
 * view model through FieldUpdateHandler with a kind number that selects the field. The card holds
 * no state of its own and redraws from each new PumpUiState.
 */
package app.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.calrolin.screen.ButtonLabelLambda
import app.calrolin.screen.FieldUpdateHandler
import app.chart.SimulatorSectionContent
import com.syromex.calrolin.data.PipeMaterial
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.state.PumpUiState
import theme.LocalFePalette
import theme.pick

object OffsetFactory {
    /**
     * The design inputs beyond the quick ones (horizontal run, outlet pressure, extra loss, pipe
     * material), the calculate button with the validation messages, and the input actions.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @JvmStatic
    @Composable
    @Suppress("UNCHECKED_CAST")
    fun ActionRow(uiState: PumpUiState, viewModel: PumpSimulatorViewModel, onCalculate: () -> Unit, onShareReport: () -> Unit) {
        val palette = LocalFePalette.current
        // Local helper that sends each edit's text to FieldUpdateHandler(viewModel, kind) and
        // shows a single line with a decimal keyboard.
        @Composable
        fun field(label: String, value: String, kind: Int, tag: String) = OutlinedTextField(
            value, FieldUpdateHandler(viewModel, kind), Modifier.fillMaxWidth().testTag(tag), label = { Text(label, fontSize = 11.sp) },
            singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        )
        Column(
            Modifier.fillMaxWidth().background(palette.surface, RoundedCornerShape(16.dp)).padding(14.dp),
            Arrangement.spacedBy(8.dp),
        ) {
            Text(pick("مدخلات التصميم", "Design Inputs"), color = palette.ink, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            // Kinds follow these calls: 25 is the horizontal length, 3 the outlet pressure and 11
            // the extra loss. The tags let UI tests find each field.
            field(pick("طول الخط الأفقي (متر)", "Horizontal Pipe Length (m)"), uiState.horizontalPipeLengthText, 25, "horizontal_pipe_length_field")
            field(pick("ضغط المخرج المطلوب (بار)", "Outlet Pressure (bar)"), uiState.pressureText, 3, "outlet_pressure_field")
            field(pick("فاقد إضافي (متر)", "Extra Loss (m)"), uiState.lossText, 11, "extra_loss_field")
            Text(pick("مادة الأنبوب", "Pipe Material"), color = palette.muted, fontSize = 11.sp)
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // One chip per PipeMaterial entry, selected when it equals the state's material,
                // so at most one chip shows selected. A click sends the material through kind 28.
                PipeMaterial.entries.forEach { material ->
                    FilterChip(uiState.pipeMaterial == material, { FieldUpdateHandler(viewModel, 28)(material) },
                        { Text(material.code, fontSize = 10.sp) })
                }
            }
            // Disabled while isCalculating is true, so it cannot be pressed again until that run
            // ends. The label comes from ButtonLabelLambda(1, uiState).
            Button(onCalculate, Modifier.fillMaxWidth().testTag("pump_sim_calculate_button"), !uiState.isCalculating,
                content = ButtonLabelLambda(1, uiState) as @Composable RowScope.() -> Unit)
            // One line per message in the warn colour, which is held packed and turned into a
            // Color here. An empty list shows nothing.
            uiState.validationErrors.forEach { Text(it, color = Color(palette.warn.toULong()), fontSize = 12.sp) }
            // The action buttons come from SimulatorSectionContent(4, ...), applied to this
            // FlowRow's scope so they wrap across lines.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) { SimulatorSectionContent(4, viewModel, onShareReport)(this) }
        }
    }
}
