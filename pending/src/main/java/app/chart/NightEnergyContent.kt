/*
 * Lays out the night-time part of a pumping-system sizing screen as a Compose lambda: a wrapping
 * row of night-hour choices, a wrapping row of battery types, three equal-width summary tiles and
 * a bordered note on extra and total PV. Every figure arrives precomputed through the constructor.
 * nightHours is the only value read from state while drawing, so changing it recomposes the hours
 * shown in the night tile but not the energy value beside it. The two chip rows hand the
 * nightHours and selectedBank holders to NightHoursLambda and SizingSectionLambda, so those rows
 * draw from the same state objects this class keeps.
 */
package app.chart

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.sizing.formatNumber
import app.theme.AccentGold
import app.theme.StringResources
import com.syromex.calrolin.ui.theme.FePalette

/** Night pumping hours and battery bank energy planning. */
class NightEnergyContent(
    val palette: FePalette,
    val nightHours: MutableIntState,
    val selectedBank: MutableState<Any?>,
    val nightEnergyKwh: Double,
    val nightPowerKw: Double,
    val batteryBankKwh: Double,
    val largeModuleCount: Int,
    val smallModuleCount: Int,
    val vfdPowerKw: Double,
    val extraPvKwp: Double,
    val extraPanelCount: Int,
    val totalPvKwp: Double,
    val totalPanelCount: Int,
    val vfdName: String,
) : @Composable (Any?) -> Unit {
    /**
     * The opt-in is needed because FlowRow is marked ExperimentalLayoutApi.
     */
    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    override fun invoke(p1: Any?) {
        // The cast throws ClassCastException for any argument that is not an
        // AnimatedVisibilityScope, so this content must be invoked with one; the scope is not used
        // after the check.
        p1 as AnimatedVisibilityScope
        Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(
                        StringResources.localized("ساعات الضخ الليلي:", "Night Pumping Hours:"),
                        fontSize = 11.sp,
                        color = palette.muted,
                        fontWeight = FontWeight.SemiBold,
                    )
                    // FlowRow wraps the hour chips onto new lines when they do not fit the width;
                    // NightHoursLambda gets the nightHours holder and selector 0.
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        content = NightHoursLambda(nightHours, 0),
                    )
                }
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text(
                        StringResources.localized("نوع بنك البطاريات:", "Battery Bank Type:"),
                        fontSize = 11.sp,
                        color = palette.muted,
                        fontWeight = FontWeight.SemiBold,
                    )
                    // SizingSectionLambda with kind 0 casts its scope to FlowRowScope, so it must
                    // stay inside a FlowRow. It marks a chip selected only when selectedBank.value
                    // equals a BatteryChemistry entry, so with null or any other value no chip
                    // shows selected.
                    FlowRow(
                        horizontalArrangement = Arrangement.spacedBy(6.dp),
                        verticalArrangement = Arrangement.spacedBy(4.dp),
                        content = SizingSectionLambda(selectedBank, 0),
                    )
                }
                // Each tile gets weight(1f), so the three split the row width equally after the
                // 8.dp gaps.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The supporting line shows nightPowerKw with the current nightHours, but
                    // nightEnergyKwh is taken as given and is not recomputed from them here, so
                    // the two can disagree if the caller passes stale figures.
                    SummaryTile(
                        label = StringResources.localized("الاستهلاك الليلي", "Night Energy"),
                        value = "${formatOneDecimal(nightEnergyKwh)} kWh",
                        supporting = "${formatOneDecimal(nightPowerKw)} kW × ${nightHours.intValue}h",
                        accentColor = palette.muted,
                        modifier = Modifier.weight(1f),
                    )
                    // At 25.0 kWh or more the tile shows largeModuleCount with the ×10.24 kWh
                    // label, and below that smallModuleCount with ×5.12 kWh. For example, 30.0
                    // shows largeModuleCount×10.24 kWh, while 20.0 shows smallModuleCount×5.12
                    // kWh.
                    SummaryTile(
                        label = StringResources.localized("بنك البطاريات", "Battery Bank"),
                        value = "${formatOneDecimal(batteryBankKwh)} kWh",
                        supporting = "${if (batteryBankKwh >= 25.0) largeModuleCount else smallModuleCount}${if (batteryBankKwh >= 25.0) "×10.24 kWh" else "×5.12 kWh"}",
                        accentColor = AccentGold,
                        modifier = Modifier.weight(1f),
                    )
                    // This tile formats vfdPowerKw with formatNumber rather than formatOneDecimal,
                    // and its supporting text is fixed.
                    SummaryTile(
                        label = StringResources.localized("هايبرد 3Φ 380V", "Hybrid 3Φ 380V"),
                        value = "${formatNumber(vfdPowerKw)} kW",
                        supporting = StringResources.localized("يغذّي دخل AC", "Feeds VFD AC"),
                        accentColor = palette.primary,
                        modifier = Modifier.weight(1f),
                    )
                }
                // clip comes before background so the fill follows the rounded corners. The border
                // uses the same 10.dp shape, and padding comes last so the text sits inside the
                // border.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(palette.surface)
                        .border(1.dp, palette.outline, RoundedCornerShape(10.dp))
                        .padding(10.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // Each localized call gets the Arabic text first and the English second, and
                    // both interpolate the same extra and total PV figures and panel counts, so
                    // any change to the values must be made in both strings.
                    Text(
                        text = StringResources.localized(
                            "الألواح الإضافية لشحن البطاريات: +${formatOneDecimal(extraPvKwp)} kWp ($extraPanelCount لوح × 720W) — الإجمالي نهاراً وليلاً: ${formatOneDecimal(totalPvKwp)} kWp ($totalPanelCount لوح)",
                            "Extra PV for Battery Charging: +${formatOneDecimal(extraPvKwp)} kWp ($extraPanelCount × 720W) — Total Day+Night PV: ${formatOneDecimal(totalPvKwp)} kWp ($totalPanelCount panels)",
                        ),
                        fontSize = 11.sp,
                        color = palette.primary,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 16.sp,
                    )
                    // totalPanelCount and vfdName are interpolated into both language variants of
                    // these two bullet lines.
                    Text(
                        text = StringResources.localized(
                            "• جميع الألواح ($totalPanelCount لوح) تُوصَّل بمداخل MPPT في العاكس الهجين (Solis / Deye).\n• محوّل بيدفورد ($vfdName) يُغذّى من مخرج AC للهايبرد ليلاً ونهاراً للإقلاع الناعم وحماية المحرك.",
                            "• All solar panels ($totalPanelCount panels) connect to the Hybrid Inverter (Solis / Deye) MPPTs.\n• BEDFORD VFD ($vfdName) is fed from the Hybrid AC output day & night for soft-start motor protection.",
                        ),
                        fontSize = 11.sp,
                        color = palette.ink,
                        lineHeight = 16.sp,
                    )
                }
        }
    }
}
