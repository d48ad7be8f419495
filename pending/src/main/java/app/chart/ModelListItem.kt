/*
 * Renders one card in a lazy list of either Bedford inverters or submersible motors, chosen by
 * kind, from an untyped list read by position. The card is highlighted when the model's id equals
 * selectedId. It shows a bold header with a select button, an accent spec line and an optional
 * summary. The card keeps no state, so its highlight changes only when the caller recomposes it
 * with a new selectedId.
 */
package app.chart

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.calc.PumpMath
import com.syromex.calrolin.data.BedfordInverterModel
import com.syromex.calrolin.data.SubmersibleMotorModel
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.theme.FePalette

/**
 * Every element of models must match kind: BedfordInverterModel for 0, SubmersibleMotorModel for
 * any other value. A mismatch fails the cast in invoke with a ClassCastException.
 */
class ModelListItem(
    val models: List<Any>,
    val selectedId: String,
    val palette: FePalette,
    val viewModel: PumpSimulatorViewModel,
    val kind: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // kind 0 lists Bedford inverters, any other kind lists submersible motors
        when (kind) {
            0 -> {
                val item = models[index] as BedfordInverterModel
                // Selection is by id equality, so two models sharing an id would both render as
                // highlighted.
                val selected = selectedId == item.id
                // Horsepower is derived here from ratedKw, whereas the motor branch reads a stored
                // ratedHp, so for inverters both header figures follow ratedKw.
                val ratedHp = PumpMath.kwToHp(item.ratedKw)
                // Clipping comes before background so the tint follows the 10dp rounded corners. A
                // selected card gets a 12% alpha accent tint and a 1.5dp accent border; any other
                // card gets the plain card background and a 1dp palette border.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(if (selected) palette.accent.copy(alpha = 0.12f) else palette.cardBackground)
                        .border(
                            if (selected) 1.5.dp else 1.dp,
                            if (selected) palette.accent else palette.border,
                            RoundedCornerShape(10.dp),
                        )
                        .padding(10.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // weight(1f) gives the title all width left beside the button, so long
                        // model names wrap instead of pushing the button out of the row.
                        Text(
                            text = "BEDFORD ${item.model} (${PumpMath.formatKw(item.ratedKw)} kW / ${formatNumber(ratedHp)} HP)",
                            modifier = Modifier.weight(1f),
                            color = palette.textPrimary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        // remember keyed on viewModel and item keeps one action instance across
                        // recompositions and builds a new one only when either key changes. This
                        // branch passes code 0.
                        Button(
                            onClick = remember(viewModel, item) { SelectModelAction(viewModel, item, 0) },
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = palette.accent,
                                contentColor = Color.White,
                            ),
                        ) {
                            SelectButtonLabel(0, selected).invoke(this)
                        }
                    }
                    // The current segment is added only when outputCurrentA is positive. For 0.0
                    // it is empty, and the line ends at the phase label or the DC range.
                    val currentText = if (item.outputCurrentA > 0.0) {
                        " | \u0627\u0644\u062a\u064a\u0627\u0631: ${formatNumber(item.outputCurrentA)}A"
                    } else {
                        ""
                    }
                    val dcText = if (item.dcInputRange.isNotBlank()) " | ${item.dcInputRange}" else ""
                    Text(
                        text = "\u0627\u0644\u0633\u0644\u0633\u0644\u0629: ${item.series} | \u0627\u0644\u062c\u0647\u062f: ${item.phaseLabel}$currentText$dcText",
                        color = palette.accent,
                        fontSize = 11.sp,
                    )
                    // Leaving out the Text for a blank summary avoids an empty child that would
                    // still take the column's 4dp spacing.
                    if (item.specSummaryAr.isNotBlank()) {
                        Text(
                            text = item.specSummaryAr,
                            color = palette.textSecondary,
                            fontSize = 11.sp,
                        )
                    }
                }
            }
            else -> {
                // This branch uses the same card layout as the inverter branch; only the cast
                // type, header, spec line and codes differ.
                val item = models[index] as SubmersibleMotorModel
                val selected = selectedId == item.id
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(if (selected) palette.accent.copy(alpha = 0.12f) else palette.cardBackground)
                        .border(
                            if (selected) 1.5.dp else 1.dp,
                            if (selected) palette.accent else palette.border,
                            RoundedCornerShape(10.dp),
                        )
                        .padding(10.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        Text(
                            text = "${item.brand} \u2014 ${item.model}",
                            modifier = Modifier.weight(1f),
                            color = palette.textPrimary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                        )
                        // The action receives code 1 here, while the label below receives 2; each
                        // helper reads its own code.
                        Button(
                            onClick = remember(viewModel, item) { SelectModelAction(viewModel, item, 1) },
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = palette.accent,
                                contentColor = Color.White,
                            ),
                        ) {
                            SelectButtonLabel(2, selected).invoke(this)
                        }
                    }
                    // Power is shown in kW via PumpMath.formatKw and in HP from the model's own
                    // ratedHp, so the two figures come from separate fields and are not converted
                    // into each other here.
                    Text(
                        text = "\u0627\u0644\u0642\u062f\u0631\u0629: ${PumpMath.formatKw(item.ratedKw)} kW (${formatNumber(item.ratedHp)} HP) | \u0627\u0644\u0642\u0637\u0631: ${item.diameterInches}\" | ${item.voltageLabel} | ${item.coolingTypeAr}",
                        color = palette.accent,
                        fontSize = 11.sp,
                    )
                    if (item.specSummaryAr.isNotBlank()) {
                        Text(
                            text = item.specSummaryAr,
                            color = palette.textSecondary,
                            fontSize = 11.sp,
                        )
                    }
                }
            }
        }
    }
}
