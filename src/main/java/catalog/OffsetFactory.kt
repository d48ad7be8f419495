/*
 * Builds the catalog panel of the simulator screen, which is the part that searches the pump
 * database. It reads everything it shows from PumpUiState and sends every user action to
 * PumpSimulatorViewModel, either directly or through handler objects that take the view model. The
 * panel stacks four parts in this order: the model count heading, one button per catalog panel
 * (each opens that panel as a modal), the manufacturer filter chips, and two groups of controls
 * built by ScopedControlsLambda. Calculate reaches those controls only as the onCalculate
 * callback.
 */
package catalog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.calrolin.screen.FieldUpdateHandler
import app.chart.ScopedControlsLambda
import app.main.PumpScreenState
import com.syromex.calrolin.data.ManufacturerFilter
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.state.PumpUiState
import theme.LocalFePalette
import theme.pick

object OffsetFactory {
    /**
     * The pump database to search (manufacturer chips and its model count) with the quick inputs:
     * water depth, well pipe length, flow with its unit and presets, and calculate.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @JvmStatic
    @Composable
    @Suppress("UNCHECKED_CAST")
    fun ModelsPanel(uiState: PumpUiState, viewModel: PumpSimulatorViewModel, onCalculate: () -> Unit) {
        // The palette is read once here and reused for the card background and the heading colour.
        val palette = LocalFePalette.current
        Column(
            Modifier.fillMaxWidth().background(palette.surface, RoundedCornerShape(16.dp)).padding(14.dp),
            Arrangement.spacedBy(8.dp),
        ) {
            // The count comes from the live snapshot, so the heading changes on recomposition
            // whenever the snapshot's model count changes. pick chooses the Arabic or the English
            // text.
            Text(pick("قاعدة المضخات: ${uiState.liveSnapshot.pumpModelCount} موديل", "Pump Database: ${uiState.liveSnapshot.pumpModelCount} Models"),
                color = palette.ink, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            // One button per catalog panel, labelled with the panel's title.
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Each pair is a panel and its button title. The materials title includes the
                // selected manufacturer's display name, so it changes when a different filter chip
                // is chosen.
                listOf(
                    PumpScreenState.DatabaseOverview to pick("فهرس عائلات وموديلات الكتالوج", "Catalog Families & Models Index"),
                    PumpScreenState.DatabaseStatus to pick("حالة قاعدة البيانات وحدود الاختيار", "Database Status & Selection Limits"),
                    PumpScreenState.ActiveCatalogs to pick("سجلات الأداء المنقولة", "Transferred Performance Records"),
                    PumpScreenState.MechanicalSpecs to pick("مواد التصنيع والأبعاد — ${uiState.manufacturer.displayName}",
                        "Materials & Dimensions — ${uiState.manufacturer.displayName}"),
                    PumpScreenState.WaterinDimensions to pick("جدول أبعاد WATERIN الكامل", "Full WATERIN Dimensions Table"),
                ).forEach { (panel, title) ->
                    OutlinedButton({ viewModel.openModal(panel) }) { Text(title, fontSize = 11.sp) }
                }
            }
            FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Each ManufacturerFilter entry gets one chip. A chip is selected when it equals
                // uiState.manufacturer, and clicking it passes that filter to a FieldUpdateHandler
                // of kind 2 built on the view model.
                ManufacturerFilter.entries.forEach { filter ->
                    FilterChip(uiState.manufacturer == filter, { FieldUpdateHandler(viewModel, 2)(filter) },
                        { Text(filter.displayName, fontSize = 10.sp) })
                }
            }
            // The panel sizes its fields with the row scope it is handed.
            Row { ScopedControlsLambda(uiState, onCalculate, viewModel, 2)(this, currentComposer, 0) }
            // The remembered state stays the same object across recompositions and is passed into
            // the kind-1 lambda. The cast gives that lambda the FlowRowScope receiver type that
            // the content slot of FlowRow expects.
            FlowRow(
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                content = ScopedControlsLambda(uiState, viewModel, remember { mutableStateOf<Any?>(null) }, 1)
                    as @Composable FlowRowScope.() -> Unit,
            )
        }
    }
}
