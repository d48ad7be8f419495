/*
 * Draws a head-versus-flow pump chart onto a Compose DrawScope, layering a shaded band around the
 * first entry's BEP flow, then axes, head grid lines and labels, up to three pump curves with
 * their markers, and finally dashed guides to the rated duty point. Every position goes through
 * ChartScale with the same plot width and height, so headMax and flowMax set the scale for all
 * layers. Draw order matters: the band is painted first, so the axes and curves cover it. The
 * class is itself the draw lambda and can be passed wherever a (DrawScope) -> Unit is expected.
 */
package app.chart

import android.graphics.Color as AndroidColor
import android.graphics.DashPathEffect
import android.graphics.Paint
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.toComposePathEffect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.nativeCanvas
import app.pump.PumpCandidateResult
import app.util.ChartScale
import com.syromex.calrolin.engine.HydraulicCalculator
import com.syromex.calrolin.ui.theme.FePalette
import java.util.Locale

internal class CurveChartRenderer(
    private val pumpEntries: List<PumpCandidateResult>,
    private val headMax: Double,
    private val flowMax: Double,
    private val ratedFlow: Double,
    private val ratedHead: Double,
    private val palette: FePalette,
    private val calculator: HydraulicCalculator,
    private val curveColors: List<Color>,
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        // Fixed margins leave room for the right-aligned head labels drawn at left - 8 and the
        // flow labels drawn at bottom + 24.
        val left = 58f
        val right = scope.size.width - 20f
        val top = 22f
        val bottom = scope.size.height - 34f
        // Clamping to at least 10 px keeps the plot size positive on a tiny canvas instead of zero
        // or negative.
        val w = (right - left).coerceAtLeast(10f)
        val h = (bottom - top).coerceAtLeast(10f)
        // Only the first entry's BEP sets the band, spanning 0.7 to 1.2 times its BEP flow; for
        // example, a BEP of 50 m3/h shades 35 to 60 m3/h.
        pumpEntries.firstOrNull()?.bepAnalysis?.let {
            val bepLeftX = ChartScale.xForFlow(flowMax, w, it.bepFlowM3h * 0.7)
            val bepRightX = ChartScale.xForFlow(flowMax, w, it.bepFlowM3h * 1.2)
            // The band is skipped unless its mapped edges come out in increasing order, which
            // rules out a zero BEP flow.
            if (bepRightX > bepLeftX) {
                scope.drawRect(
                    color = Color(0x2215C4B1),
                    topLeft = Offset(bepLeftX, top),
                    size = Size(bepRightX - bepLeftX, h),
                )
            }
        }
        val axisColor = Color(0xFF607786)
        val gridColor = Color(0x448096A5)
        scope.drawLine(axisColor, Offset(left, bottom), Offset(right, bottom), 2f)
        scope.drawLine(axisColor, Offset(left, top), Offset(left, bottom), 2f)
        // The two label paints differ only in alignment: head labels end just left of the axis,
        // and flow labels are centred under their position. Their colour follows palette.isNight.
        val axisPaint = Paint().apply {
            isAntiAlias = true
            textSize = 23f
            color = AndroidColor.parseColor(if (palette.isNight) "#9BB0BD" else "#526B79")
            textAlign = Paint.Align.RIGHT
        }
        val bottomPaint = Paint().apply {
            isAntiAlias = true
            textSize = 23f
            color = AndroidColor.parseColor(if (palette.isNight) "#9BB0BD" else "#526B79")
            textAlign = Paint.Align.CENTER
        }
        // Five lines fall at quarter steps of headMax; for example, a headMax of 40 gives 0, 10,
        // 20, 30 and 40, printed with no decimals. Locale.US keeps the output free of
        // locale-specific number formatting.
        repeat(5) { index ->
            val headValue = headMax * index / 4.0
            val y = ChartScale.yForHead(bottom, headMax, h, headValue)
            scope.drawLine(gridColor, Offset(left, y), Offset(right, y), 1f)
            scope.drawContext.canvas.nativeCanvas
                .drawText(String.format(Locale.US, "%.0f", headValue), left - 8f, y + 8f, axisPaint)
        }
        // The flow labels use the same quarter fractions of flowMax, shown with one decimal.
        // Unlike the head axis, no vertical grid lines are drawn here.
        repeat(5) { index ->
            val flowValue = flowMax * index / 4.0
            val x = ChartScale.xForFlow(flowMax, w, flowValue)
            scope.drawContext.canvas.nativeCanvas
                .drawText(String.format(Locale.US, "%.1f", flowValue), x, bottom + 24f, bottomPaint)
        }
        // At most three entries are drawn, and curveColors is indexed by position, so it needs a
        // colour for each drawn entry.
        pumpEntries.take(3).forEachIndexed { index, result ->
            val stroke = Path()
            var started = false
            // Sixty-one samples give 60 equal steps from 0 to flowMax; for example, a flowMax of
            // 120 samples every 2 m3/h.
            repeat(61) { step ->
                val flowValue = flowMax * step / 60.0
                // Samples where headAtFlow returns null are skipped, so the path joins the
                // neighbouring valid points with a straight segment rather than leaving a gap.
                calculator.headAtFlow(result.pump, flowValue)?.let { headValue ->
                    val x = ChartScale.xForFlow(flowMax, w, flowValue)
                    val y = ChartScale.yForHead(bottom, headMax, h, headValue)
                    if (!started) {
                        stroke.moveTo(x, y)
                        started = true
                    } else {
                        stroke.lineTo(x, y)
                    }
                }
            }
            // An entry with no valid samples gets no curve but still gets its operating-point
            // marker below.
            if (started) {
                scope.drawPath(stroke, curveColors[index], style = Stroke(width = 5f))
            }
            val x = ChartScale.xForFlow(flowMax, w, result.flowM3h)
            val y = ChartScale.yForHead(bottom, headMax, h, result.head)
            // A white radius-8 circle under a coloured radius-6 circle leaves a 2 px white ring
            // around the operating point.
            scope.drawCircle(Color.White, 8f, Offset(x, y))
            scope.drawCircle(curveColors[index], 6f, Offset(x, y))
            // The BEP marker needs both a BEP analysis and a non-null BEP head.
            result.bepAnalysis?.let { bep ->
                bep.bepHeadM?.let { bepH ->
                    scope.drawCircle(
                        color = Color(0xFF10B981),
                        radius = 7f,
                        center = Offset(
                            ChartScale.xForFlow(flowMax, w, bep.bepFlowM3h),
                            ChartScale.yForHead(bottom, headMax, h, bepH),
                        ),
                    )
                }
            }
        }
        val ratedX = ChartScale.xForFlow(flowMax, w, ratedFlow)
        val ratedY = ChartScale.yForHead(bottom, headMax, h, ratedHead)
        // The dash pattern is 10 px on and 8 px off, and it is shared by both guide lines to the
        // rated point.
        val redDash = DashPathEffect(floatArrayOf(10f, 8f), 0f).toComposePathEffect()
        val redColor = Color(0xFFB44B35)
        scope.drawLine(redColor, Offset(ratedX, ratedY), Offset(ratedX, bottom), 2.5f, pathEffect = redDash)
        scope.drawLine(redColor, Offset(left, ratedY), Offset(ratedX, ratedY), 2.5f, pathEffect = redDash)
        scope.drawCircle(redColor, 8f, Offset(ratedX, ratedY))
    }
}
