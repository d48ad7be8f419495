/*
 * Shows a card that sums up the live inputs from the pump UI state as labelled rows, one per
 * quantity. The palette and texts come from the theme during composition. Every row reads the same
 * snapshot, so the values shown agree with each other.
 */
package app.cards

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.util.CalroLinUtils
import app.util.CalroLinUtils.formatOneDecimal
import app.util.CalroLinUtils.formatTwoDecimals
import com.syromex.calrolin.ui.state.PumpUiState
import theme.LocalFePalette
import theme.pick

object OffsetFactory {
    /** The live preview of the inputs: flow, total head, pipe, velocity, NPSHa and the models that fit. */
    @JvmStatic
    @Composable
    fun PumpSummaryCard(uiState: PumpUiState) {
        val palette = LocalFePalette.current
        // Read once so that every row formats the same snapshot.
        val live = uiState.liveSnapshot
        // Background is applied before padding, so the 14 dp inset falls inside the rounded
        // surface.
        Column(
            Modifier.fillMaxWidth().background(palette.surfaceVariant, RoundedCornerShape(16.dp)).padding(14.dp).testTag("pump_summary_card"),
            Arrangement.spacedBy(4.dp),
        ) {
            Text(pick("ملخص المدخلات", "Input Summary"), color = palette.ink, fontSize = 15.sp, fontWeight = FontWeight.Bold)
            // Flow in three units, one decimal for L/min and two for m³/h and L/s, e.g. "90.0
            // L/min · 5.40 m³/h · 1.50 L/s".
            CalroLinUtils.labeledValueRow(pick("التدفق", "Flow"),
                "${formatOneDecimal(live.flowLpm)} L/min · ${formatTwoDecimals(live.flowM3h)} m³/h · ${formatTwoDecimals(live.flowLps)} L/s", Modifier)
            CalroLinUtils.labeledValueRow(pick("الرفع الكلي TDH", "Total Head (TDH)"),
                "${formatOneDecimal(live.totalHeadM)} m · ${formatOneDecimal(live.designPressureBar)} bar", Modifier)
            // The nominal size prints as stored, then the bore in mm, and " (auto)" is added only
            // when isAutoDiameter is true.
            CalroLinUtils.labeledValueRow(pick("قطر الأنبوب", "Pipe Diameter"),
                "${live.nominalDiameterInch}\" · ${formatOneDecimal(live.pipeDiameterMm)} mm" + if (live.isAutoDiameter) " (auto)" else "", Modifier)
            CalroLinUtils.labeledValueRow(pick("سرعة الماء", "Velocity"), "${formatTwoDecimals(live.velocityMps)} m/s", Modifier)
            // The NPSHa label is the same in both languages, so it skips pick.
            CalroLinUtils.labeledValueRow("NPSHa", "${formatTwoDecimals(live.npshaM)} m", Modifier)
            // Model count, then family count, e.g. "24 · 5 families" in English.
            CalroLinUtils.labeledValueRow(pick("الموديلات المتاحة", "Available Models"),
                "${live.pumpModelCount} · ${live.familyCount} " + pick("عائلة", "families"), Modifier)
        }
    }
}
