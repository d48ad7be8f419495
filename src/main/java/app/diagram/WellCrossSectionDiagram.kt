/*
 * Animates a well cross-section on a canvas and captions it with velocity and bore. One infinite
 * transition drives two looping values, a wave phase and a dash offset, which go as State objects
 * to the drawer. The readings go with them, converted to other units. The drawer gets true only
 * when the app language is EN.
 */
package app.diagram

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.sp
import app.chart.HydraulicTelemetryDrawer
import app.util.CalroLinUtils.formatOneDecimal
import app.util.CalroLinUtils.formatTwoDecimals
import com.syromex.calrolin.ui.theme.AppLanguage
import theme.LocalAppLanguage
import theme.LocalFePalette

/**
 * The well, tank and pump scene with the live hydraulic readings: depth to water, flow, the
 * estimated TDH (design pressure at 10.2 m per bar), the riser size, the extra loss and the outlet
 * pressure, and the velocity in the riser below it.
 */
@Composable
fun WellCrossSectionDiagram(
    pumpDepthMeters: Double,
    flowLps: Double,
    velocityMps: Double,
    pipeDiameterMm: Double,
    lossMeters: Double,
    waterStaticHeadMeters: Double,
    designPressureBar: Double,
) {
    val transition = rememberInfiniteTransition()
    // Phase runs from 0 to 6.28, one turn in radians, every 2.4 s at constant speed, then starts
    // again.
    val wavePhase = transition.animateFloat(0f, 6.28f, infiniteRepeatable(tween(2400, easing = LinearEasing)))
    // Offset climbs from 0 to 36 in 0.9 s, then jumps back to 0.
    val dashOffset = transition.animateFloat(0f, 36f, infiniteRepeatable(tween(900, easing = LinearEasing), RepeatMode.Restart))
    Column {
        // Conversions: 2 L/s gives 120 L/min and 7.2 m³/h, 3 bar gives 30.6 m, 101.6 mm gives 4
        // in, and 20.4 m of static head gives 2 bar.
        Canvas(
            Modifier.fillMaxWidth().aspectRatio(760f / 350f).testTag("well_cross_section_diagram"),
            HydraulicTelemetryDrawer(
                pumpDepthMeters, wavePhase, dashOffset, LocalAppLanguage.current == AppLanguage.EN, flowLps * 60.0, flowLps * 3.6,
                designPressureBar * 10.2, pipeDiameterMm / 25.4, lossMeters, waterStaticHeadMeters / 10.2,
            ),
        )
        Text("v = ${formatTwoDecimals(velocityMps)} m/s · D = ${formatOneDecimal(pipeDiameterMm)} mm",
            color = LocalFePalette.current.muted, fontSize = 11.sp)
    }
}
