/*
 * Draws a modal card for one pump-simulator tab: a header row with that tab's title and a close
 * button, then the tab's body. The title and the body branch on the same PumpScreenState value, so
 * a new tab state needs a branch in each. The card keeps no state of its own: text, counts and
 * selections are read from uiState and viewModel on each recomposition, and onExportCsv is handed
 * unchanged to the panels that export CSV. For the Bedford and submersible catalogs, the selection
 * comes from the current recommendation first and falls back to the manual choice.
 */
package app.chart

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.main.PumpScreenState
import app.util.ActiveCatalogPanel
import app.util.CatalogPanel
import app.util.MechanicalSpecsPanel
import app.util.WaterinDimensionsPanel
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.state.PumpUiState
import com.syromex.calrolin.ui.theme.FePalette

/**
 * بطاقة تعرض عنوان التبويب المختار مع زر في صف واحد، ثم محتوى التبويب.
 */
@Composable
fun PumpSimulatorContent(
    tab: PumpScreenState,
    uiState: PumpUiState,
    viewModel: PumpSimulatorViewModel,
    onExportCsv: (String, String) -> Unit,
    palette: FePalette
) {
    // The card takes 95% of the available width and 88% of the available height. The clip keeps
    // the content inside the 18dp rounded corners.
    Surface(
        modifier = Modifier
            .fillMaxWidth(0.95f)
            .fillMaxHeight(0.88f)
            .clip(RoundedCornerShape(18.dp)),
        color = palette.surface
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(10.dp)
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This `when` is used as a value and has no else branch, so every tab state must
                // map to a title.
                val titleText = when (tab) {
                    PumpScreenState.DatabaseOverview -> "فهرس عائلات وموديلات الكتالوج"
                    PumpScreenState.DatabaseStatus -> "حالة قاعدة البيانات وحدود الاختيار"
                    PumpScreenState.MechanicalSpecs -> "مواد التصنيع والأبعاد — ${uiState.manufacturer.displayName}"
                    PumpScreenState.WaterinDimensions -> "جدول أبعاد WATERIN الكامل"
                    // The counts come from the repository lists at composition time. For example,
                    // a list of 12 inverters makes the title end in "(12 موديل)".
                    PumpScreenState.BedfordCatalog -> "كتالوج إنفرترات بيدفورد (${viewModel.repository.bedfordInverters.size} موديل)"
                    PumpScreenState.SubmersibleCatalog -> "كتالوج المحركات الغاطسة (${viewModel.repository.submersibleMotors.size} محرك)"
                    PumpScreenState.ActiveCatalogs -> "سجلات الأداء المنقولة"
                }

                // With weight(1f), the title fills the width the button leaves. This keeps the
                // button at the row's far end, however long the title is.
                Text(
                    text = titleText,
                    modifier = Modifier.weight(1f),
                    color = palette.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )

                // Closing is left to the view model, because this composable does not decide
                // whether the modal is shown.
                Button(
                    onClick = { viewModel.closeModal() },
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color(0xFF8B3540),
                        contentColor = Color.White
                    )
                ) {
                    Text("إغلاق")
                }
            }

            // rec may be null. Only the two catalog branches below read it.
            val rec = uiState.motorAndInverterRecommendation
            when (tab) {
                PumpScreenState.DatabaseOverview -> CatalogPanel(uiState, viewModel)
                PumpScreenState.ActiveCatalogs -> ActiveCatalogPanel(uiState, viewModel, onExportCsv)
                PumpScreenState.DatabaseStatus -> {
                    Text(
                        text = viewModel.databaseStatusDescription(),
                        color = palette.textPrimary,
                        fontSize = 14.sp,
                        lineHeight = 22.sp
                    )
                }
                PumpScreenState.MechanicalSpecs -> MechanicalSpecsPanel(uiState, viewModel, onExportCsv)
                PumpScreenState.WaterinDimensions -> WaterinDimensionsPanel(viewModel, onExportCsv)
                PumpScreenState.BedfordCatalog -> {
                    // The recommended inverter's id wins. The manual id is used only when rec, its
                    // recommended inverter or that inverter's id is null. For example, a
                    // recommendation holding inverter id 7 highlights 7 even if the user picked 3
                    // by hand.
                    val selectedBedfordId = rec?.recommendedBedfordInverter?.id ?: uiState.manualSelectedBedfordId
                    bedfordCatalogScreen(viewModel, selectedBedfordId)
                }
                PumpScreenState.SubmersibleCatalog -> {
                    // This uses the same precedence as the Bedford branch: the recommended motor's
                    // id, else uiState.manualSelectedMotorId, which may also be null.
                    val selectedMotorId = rec?.selectedMotor?.id ?: uiState.manualSelectedMotorId
                    submersibleCatalogScreen(viewModel, selectedMotorId)
                }
            }
        }
    }
}
