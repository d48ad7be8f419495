package app.util

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.chart.CurveChartRenderer
import app.chart.SimulatorSectionContent
import app.pump.PumpCandidateResult
import com.syromex.calrolin.engine.HydraulicCalculator
import theme.LocalFePalette

/** The H–Q chart: its axes' scale, the plot and the legend of the curves it draws. */
object ChartScale {
    /** The plot's left edge; CurveChartRenderer draws the head axis there. */
    private const val LEFT = 58f

    /** One colour for each of the (at most three) curves, shared by the plot and its legend. */
    private val curveColors = listOf(Color(0xFF1565C0), Color(0xFFE65100), Color(0xFF7B1FA2))

    @JvmStatic fun xForFlow(flowMax: Double, width: Float, flow: Double): Float = LEFT + (width * flow / flowMax).toFloat()

    @JvmStatic fun yForHead(bottom: Float, headMax: Double, height: Float, head: Double): Float =
        bottom - (height * head / headMax).toFloat()

    /** The curves of the first three pumps with their operating and BEP points and the duty point (flow in m³/h). */
    @JvmStatic
    @Composable
    fun renderPlot(calculator: HydraulicCalculator, flowRate: Double, head: Double, rows: List<PumpCandidateResult>) {
        val palette = LocalFePalette.current
        val shown = rows.take(3)
        val flowMax = (shown.map { it.flowM3h } + flowRate).max().coerceAtLeast(0.1) * 1.5
        val headMax = (shown.mapNotNull { calculator.headAtFlow(it.pump, 0.0) } + shown.map { it.head } + head).max()
            .coerceAtLeast(1.0) * 1.15
        Canvas(Modifier.fillMaxWidth().height(260.dp).testTag("pump_curve_chart"),
            CurveChartRenderer(shown, headMax, flowMax, flowRate, head, palette, calculator, curveColors))
    }

    /** The legend: one line per curve in its colour, the duty point and, with a BEP, the POR band. */
    @JvmStatic
    @Composable
    fun renderScale(rows: List<PumpCandidateResult>) {
        Column(verticalArrangement = Arrangement.spacedBy(2.dp)) { SimulatorSectionContent(3, rows, curveColors)(this) }
    }
}
