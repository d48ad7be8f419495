/*
 * Paints an animated, fixed-layout hydraulic diagram onto a DrawScope: ground strata, a water tank
 * with a wavy surface, a submerged pump with its riser, an L-shaped discharge into a flow meter, a
 * head marker and a text legend. Every shape is placed in a 760 by 350 design space and mapped to
 * the real canvas through separate x and y scale factors, so the picture stretches to any aspect
 * ratio. The constructor values fix the water depth and the legend text. The two State values are
 * read during drawing, so the wave and dash animation follow their current values on each draw.
 * Later shapes paint over earlier ones, so the order of the calls decides what stays visible.
 */
package app.chart

import android.graphics.Paint
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import app.theme.ChartColors
import java.util.Locale
import kotlin.math.sin

/**
 * Implements the function type (DrawScope) -> Unit, so an instance can be passed wherever a draw
 * lambda is expected. Only head changes the geometry; the other numbers and live only feed the
 * legend text.
 */
class HydraulicTelemetryDrawer(
    val head: Double,
    val wavePhase: State<Float>,
    val dashOffset: State<Float>,
    val live: Boolean,
    val flowLpm: Double,
    val flowM3h: Double,
    val tdh: Double,
    val riserDiameter: Double,
    val extraLoss: Double,
    val pressure: Double
) : (DrawScope) -> Unit {
    override fun invoke(scope: DrawScope) {
        scope.run {
            val cw = size.width; val ch = size.height
            // sx and sy convert design units to pixels independently. On a 1520 by 700 canvas both
            // are 2, while on 760 by 700 sx is 1 and sy is 2, so shapes stretch vertically.
            val sx = cw / 760f; val sy = ch / 350f
            val gridCol = Color(0xFFE3C15A).copy(alpha = 0.07f)
            // Divides the canvas into 19 columns and 9 rows. The ranges start at 1 and stop before
            // 19 and 9, so 18 vertical and 8 horizontal interior lines are drawn and the borders
            // get none; the 1f stroke width is not scaled.
            for (i in 1 until 19) drawLine(gridCol, Offset(cw / 19f * i, 0f), Offset(cw / 19f * i, ch), 1f)
            for (i in 1 until 9) drawLine(gridCol, Offset(0f, ch / 9f * i), Offset(cw, ch / 9f * i), 1f)
            // Container
            drawRect(
                brush = Brush.verticalGradient(listOf(Color(0xFF5D4B36), Color(0xFF43372A), Color(0xFF2B282A))),
                topLeft = Offset(sx * 24f, sy * 86f), size = Size(sx * 712f, sy * 240f)
            )
            // Two faint horizontal bands cross the container at design y 146 and 226, with stroke
            // widths scaled by sy.
            drawLine(Color(0xFFC59B27).copy(alpha = 0.30f), Offset(sx * 24f, sy * 146f), Offset(sx * 736f, sy * 146f), 1.2f * sy)
            drawLine(Color(0xFF4CA3D9).copy(alpha = 0.25f), Offset(sx * 24f, sy * 226f), Offset(sx * 736f, sy * 226f), 1.2f * sy)

            // Surface bar and flag
            drawRoundRect(
                brush = Brush.horizontalGradient(listOf(Color(0xFF8B7355), Color(0xFFC59B27), Color(0xFF8B7355))),
                topLeft = Offset(sx * 24f, sy * 76f), size = Size(sx * 712f, sy * 12f), cornerRadius = CornerRadius(sx * 4f, sy * 4f)
            )
            // The flagpole stands at design x 94 and rises from the surface bar top at 76 to 54.
            // The flag path is a quadrilateral anchored at x 68, filled with a gradient and then
            // outlined in the accent color.
            drawLine(Color(0xFFE3C15A), Offset(sx * 68f + sx * 26f, sy * 76f), Offset(sx * 68f + sx * 26f, sy * 54f), sx * 3f)
            val fl = Path().apply { moveTo(sx * 68f, sy * 58f); lineTo(sx * 68f + sx * 58f, sy * 42f); lineTo(sx * 68f + sx * 70f, sy * 52f); lineTo(sx * 68f + sx * 12f, sy * 68f); close() }
            drawPath(fl, Brush.linearGradient(listOf(Color(0xFF154580), Color(0xFF2872B8))))
            drawPath(fl, ChartColors.Accent, style = Stroke(width = 1.5f * sx))

            // Tank with water
            drawRoundRect(
                color = Color(0xFF13263E),
                topLeft = Offset(sx * 468f, sy * 86f),
                size = Size(sx * 136f, sy * 232f),
                cornerRadius = CornerRadius(sx * 6f, sy * 6f)
            )
            // Two vertical rails at x 486 and 586 frame the tank and extend above its top edge at
            // 86 up to 72.
            drawLine(Color(0xFFD6DCE5), Offset(sx * 486f, sy * 72f), Offset(sx * 486f, sy * 316f), sx * 5f)
            drawLine(Color(0xFFD6DCE5), Offset(sx * 586f, sy * 72f), Offset(sx * 586f, sy * 316f), sx * 5f)

            // Top cap
            drawRoundRect(
                brush = Brush.horizontalGradient(listOf(Color(0xFFC59B27), Color(0xFFF3DC8D), Color(0xFFC59B27))),
                topLeft = Offset(sx * 476f, sy * 66f), size = Size(sx * 120f, sy * 12f), cornerRadius = CornerRadius(sx * 4f, sy * 4f)
            )

            // Surging water
            val waterH = head.coerceAtLeast(0.0).toFloat()
            // A larger head pushes the surface further down: head is clamped at zero, scaled so
            // that 500 spans 92 design units, and capped there, which gives y from 114 to 206.
            // With head 250, surfaceY is 114 + 46 = 160 and pumpY is 220. From surfaceY 192 on,
            // pumpY stays at 252, so the 56-unit pump stack ends by 308, above the tank bottom at
            // 318.
            val surfaceY = 114f + minOf(92f, (waterH / 500f) * 92f)
            // Pump sits below the water surface, clamped to the tank bottom
            val pumpY = minOf(252f, surfaceY + 60f)
            // The top edge of the water is a sampled sine wave; the path then drops to y 314 and
            // closes, so the fill spans from the surface to just above the tank floor.
            val wp = Path().apply {
                moveTo(sx * 490f, sy * surfaceY)
                // 13 samples cover 92 units. Because 6.28 is about 2π, one full wave period fits
                // the width, wavePhase shifts it sideways, and the surface moves up to 2.4 design
                // units above or below surfaceY.
                for (k in 0..12) {
                    val xrel = k / 12f
                    val y = surfaceY + sin(xrel * 6.28f + wavePhase.value) * 2.4f
                    lineTo(sx * (490f + xrel * 92f), sy * y)
                }
                lineTo(sx * 582f, sy * 314f); lineTo(sx * 490f, sy * 314f); close()
            }
            // The fill is drawn first, then a flat 2.5-unit highlight line at the undisturbed
            // surface level is laid over the waves.
            drawPath(wp, Brush.verticalGradient(listOf(Color(0xAA38BDF8), Color(0xCC0284C7), Color(0xEE0C4A6E))))
            drawLine(Color(0xFF7DD3FC), Offset(sx * 490f, sy * surfaceY), Offset(sx * 582f, sy * surfaceY), sy * 2.5f)

            // Riser pipe
            drawRoundRect(
                brush = Brush.horizontalGradient(listOf(Color(0xFF7A8D9E), Color(0xFFF8FAFC), Color(0xFF64748B))),
                topLeft = Offset(sx * 529f, sy * 62f), size = Size(sx * 14f, sy * (pumpY - 56f)), cornerRadius = CornerRadius(sx * 5f, sy * 5f)
            )
            // The riser rect above starts at y 62 with height pumpY - 56, so it ends at pumpY + 6
            // and overlaps the pump top; with pumpY 220 its height is 164 units. This accent line
            // runs beside it down to pumpY + 14. The dashed line after it is drawn from the pump
            // upward with dashOffset as its phase, and its dash and gap lengths of 10 and 8 are in
            // pixels, so they do not scale.
            drawLine(ChartColors.Accent, Offset(sx * 550f, sy * 70f), Offset(sx * 550f, sy * (pumpY + 14f)), sx * 2.4f)

            // Animated flow in the riser
            drawLine(
                Color(0xFF38BDF8),
                Offset(sx * 536f, sy * (pumpY - 6f)),
                Offset(sx * 536f, sy * 76f),
                sx * 3.2f,
                cap = StrokeCap.Round,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(10f, 8f), dashOffset.value)
            )

            // Pump and motor
            drawRoundRect(
                brush = Brush.horizontalGradient(listOf(Color(0xFF94A3B8), Color(0xFFF1F5F9), Color(0xFF64748B))),
                topLeft = Offset(sx * 518f, sy * pumpY), size = Size(sx * 36f, sy * 28f), cornerRadius = CornerRadius(sx * 5f, sy * 5f)
            )
            // Completes the pump stack: a 28-unit body, a 6-unit accent band at pumpY + 26 that
            // overlaps the body's last 2 units, then the motor at pumpY + 32 for 24 units.
            drawRect(ChartColors.Accent, Offset(sx * 518f, sy * (pumpY + 26f)), Size(sx * 36f, sy * 6f))
            drawRoundRect(
                brush = Brush.horizontalGradient(listOf(Color(0xFF0E2F6B), Color(0xFF2563EB), Color(0xFF081B3E))),
                topLeft = Offset(sx * 519f, sy * (pumpY + 32f)), size = Size(sx * 34f, sy * 24f), cornerRadius = CornerRadius(sx * 5f, sy * 5f)
            )

            // A single outline around the whole 56-unit stack, drawn after the three parts so it
            // sits on top of them.
            drawRoundRect(
                color = ChartColors.Accent.copy(alpha = 0.85f),
                topLeft = Offset(sx * 518f, sy * pumpY),
                size = Size(sx * 36f, sy * 56f),
                cornerRadius = CornerRadius(sx * 5f, sy * 5f),
                style = Stroke(width = 1.4f * sx)
            )

            // L-shape discharge pipe
            val elbow = Path().apply {
                // Starts at the riser top at x 543, climbs to y 46, runs right to x 664 and drops
                // to 58. That end lies inside the flow meter box drawn later, so the meter hides
                // the pipe end.
                moveTo(sx * 543f, sy * 62f)
                lineTo(sx * 543f, sy * 46f); lineTo(sx * 664f, sy * 46f); lineTo(sx * 664f, sy * 58f)
            }
            // The same path is stroked twice: first a wide grey casing, then a thinner dashed core
            // on top.
            drawPath(elbow, Color(0xFF94A3B8), style = Stroke(width = sy * 9f, cap = StrokeCap.Round))
            // Uses the negated dashOffset, so as the offset changes these dashes shift along this
            // path in the opposite sense from the riser's dashes along theirs.
            drawPath(
                path = elbow,
                color = Color(0xFF38BDF8),
                style = Stroke(
                    width = sy * 3.5f,
                    cap = StrokeCap.Round,
                    pathEffect = PathEffect.dashPathEffect(floatArrayOf(9f, 7f), -dashOffset.value)
                )
            )

            // Flow meter
            drawRoundRect(
                brush = Brush.verticalGradient(listOf(Color(0xFF1E3A5F), Color(0xFF0F2647))),
                topLeft = Offset(sx * 644f, sy * 44f), size = Size(sx * 72f, sy * 34f), cornerRadius = CornerRadius(sx * 6f, sy * 6f)
            )
            // The inner liquid window is inset 4 units from the box sides and runs from y 56 to
            // 76. The outline that follows redraws the box edge over it.
            drawRect(
                brush = Brush.verticalGradient(listOf(Color(0xAA38BDF8), Color(0xDD0284C7))),
                topLeft = Offset(sx * 648f, sy * 56f), size = Size(sx * 64f, sy * 20f)
            )
            drawRoundRect(
                color = ChartColors.Accent,
                topLeft = Offset(sx * 644f, sy * 44f),
                size = Size(sx * 72f, sy * 34f),
                cornerRadius = CornerRadius(sx * 6f, sy * 6f),
                style = Stroke(width = 1.5f * sx)
            )

            // Head marker
            drawLine(
                ChartColors.Accent,
                Offset(sx * 448f, sy * 84f),
                Offset(sx * 448f, sy * surfaceY),
                sx * 2.2f,
                pathEffect = PathEffect.dashPathEffect(floatArrayOf(6f, 5f), 0f)
            )
            // Dots mark both ends of the dashed head line at x 448, from the fixed top at 84 down
            // to the current surfaceY.
            drawCircle(ChartColors.Accent, sx * 3.5f, Offset(sx * 448f, sy * 84f))
            drawCircle(ChartColors.Accent, sx * 3.5f, Offset(sx * 448f, sy * surfaceY))

            // Legend box
            drawRoundRect(
                brush = Brush.verticalGradient(listOf(Color(0xEE081B3E), Color(0xEE0F2B5B))),
                topLeft = Offset(sx * 42f, sy * 114f), size = Size(sx * 328f, sy * 180f), cornerRadius = CornerRadius(sx * 14f, sy * 14f)
            )
            // The legend panel spans x 42 to 370 and y 114 to 294, and the text rows below sit
            // inside it at x 60.
            drawRoundRect(
                color = ChartColors.Accent.copy(alpha = 0.80f),
                topLeft = Offset(sx * 42f, sy * 114f),
                size = Size(sx * 328f, sy * 180f),
                cornerRadius = CornerRadius(sx * 14f, sy * 14f),
                style = Stroke(width = 1.6f * sx)
            )

            // Text is drawn on the platform canvas. Four Paint objects are created on every draw,
            // and their text sizes scale with sy only.
            drawIntoCanvas { c ->
                val nc = c.nativeCanvas
                val sp = Paint().apply {
                    isAntiAlias = true; textSize = 11.5f * sy; isFakeBoldText = true
                    color = android.graphics.Color.parseColor("#E3C15A")
                }
                val hp = Paint().apply { isAntiAlias = true; textSize = 14.5f * sy; isFakeBoldText = true; color = android.graphics.Color.WHITE }
                val tp = Paint().apply { isAntiAlias = true; textSize = 11.5f * sy; color = android.graphics.Color.parseColor("#CBD5E1") }
                val rp = Paint().apply { isAntiAlias = true; textSize = 12f * sy; isFakeBoldText = true; color = android.graphics.Color.parseColor("#F3DC8D"); textAlign = Paint.Align.RIGHT }

                // Right-aligned at x 438, just left of the head marker, at the marker's vertical
                // midpoint plus 4. With surfaceY 160 the baseline is (160 + 84) / 2 + 4 = 126. It
                // shows the clamped waterH, so a head below zero reads 0.0.
                nc.drawText("H = ${String.format(Locale.US, "%.1f", waterH)} m", sx * 438f, ((surfaceY + 84f) / 2f + 4f) * sy, rp)
                // live selects English labels; otherwise Arabic labels are drawn. Numbers are
                // formatted with Locale.US in both cases, so the decimal separator is always a
                // dot.
                nc.drawText(if (live) "✦ LIVE HYDRAULIC TELEMETRY" else "✦ القراءات الهيدروليكية المباشرة", sx * 60f, sy * 142f, sp)
                // Flow is shown with no decimals in L/min and with two decimals in m³/h. Both
                // values come from the constructor and are not converted into each other here.
                nc.drawText(
                    if (live) "Flow: ${String.format(Locale.US, "%.0f", flowLpm)} L/min (${String.format(Locale.US, "%.2f", flowM3h)} m³/h)"
                    else "التدفق: ${String.format(Locale.US, "%.0f", flowLpm)} L/min (${String.format(Locale.US, "%.2f", flowM3h)} m³/h)",
                    sx * 60f, sy * 174f, hp
                )
                nc.drawText(
                    if (live) "Est. TDH: ${String.format(Locale.US, "%.1f", tdh)} m"
                    else "الرفع الكلي TDH: ${String.format(Locale.US, "%.1f", tdh)} m",
                    sx * 60f, sy * 206f, hp
                )
                // riserDiameter is inserted with Double's default text form, so 2.0 prints as 2.0
                // instead of a fixed number of decimals.
                nc.drawText(if (live) "Riser Pipe: $riserDiameter in" else "قطر أنبوب الصعود: $riserDiameter بوصة", sx * 60f, sy * 238f, tp)
                // This last row sits at baseline y 268; the rows step roughly 32 units apart,
                // starting from 142.
                nc.drawText(
                    if (live) "Extra Loss + Pressure: ${String.format(Locale.US, "%.1f", extraLoss)} m + ${String.format(Locale.US, "%.1f", pressure)} bar"
                    else "فاقد إضافي + ضغط: ${String.format(Locale.US, "%.1f", extraLoss)} m + ${String.format(Locale.US, "%.1f", pressure)} bar",
                    sx * 60f, sy * 268f, tp
                )
            }
        }
    }
}
