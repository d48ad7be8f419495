/*
 * Either fills a LazyColumn with candidate rows or draws a horizontal efficiency bar chart, chosen
 * by mode. The single receiver is cast to LazyListScope for modes 0 to 2 and to DrawScope
 * otherwise, so the caller must pass the matching receiver or the cast throws. Each list mode
 * hands one variant number to both IndexLookupLambda and ListItemContent, in a rotated order: 0
 * uses 1, 1 uses 2, and 2 uses 0.
 */
package app.chart

import android.graphics.Color as AndroidColor
import android.graphics.Paint
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.nativeCanvas
import app.pump.PumpCandidateResult
import com.syromex.calrolin.ui.theme.FePalette
import java.util.Locale

internal class PumpListRenderer(
    private val items: List<Any?>,
    private val palette: FePalette,
    private val mode: Int,
) : (Any) -> Unit {
    // Modes 0-2 fill a LazyColumn with the candidates; any other mode draws the efficiency bars.
    override fun invoke(receiver: Any) {
        when (mode) {
            // The contentType lookup and the row content always receive the same variant number,
            // so both stay in step for each mode.
            0 -> (receiver as LazyListScope).items(
                items.size,
                contentType = IndexLookupLambda(1, items),
                itemContent = { ListItemContent(items, palette, 1)(this, it) },
            )
            1 -> (receiver as LazyListScope).items(
                items.size,
                contentType = IndexLookupLambda(2, items),
                itemContent = { ListItemContent(items, palette, 2)(this, it) },
            )
            2 -> (receiver as LazyListScope).items(
                items.size,
                contentType = IndexLookupLambda(0, items),
                itemContent = { ListItemContent(items, palette, 0)(this, it) },
            )
            else -> drawEfficiencyChart(receiver as DrawScope)
        }
    }

    private fun drawEfficiencyChart(scope: DrawScope) {
        val left = 160f
        val right = scope.size.width - 90f
        val top = 26f
        val bottom = scope.size.height - 26f
        // Rows split the plot height evenly, and coerceAtLeast(1) avoids a division by zero when
        // the list is empty; in that case no rows are drawn.
        val rowHeight = (bottom - top) / items.size.coerceAtLeast(1)
        val barWidth = (right - left).coerceAtLeast(20f)
        val textPaint = Paint().apply {
            isAntiAlias = true
            textSize = 23f
            color = AndroidColor.parseColor(if (palette.isNight) "#E4F1F6" else "#243E4E")
        }
        // Five grid lines mark 0, 20, 40, 60 and 80 percent across barWidth, matching the 80
        // percent full scale of the bars.
        repeat(5) { index ->
            val x = left + barWidth * index / 4f
            scope.drawLine(Color(0x448096A5), Offset(x, top - 6f), Offset(x, scope.size.height), 1f)
            scope.drawContext.canvas.nativeCanvas.drawText("${index * 20}%", x - 14f, top - 10f, textPaint)
        }
        items.forEachIndexed { index, row ->
            val item = row as PumpCandidateResult
            val y = top + index * rowHeight
            val value = item.efficiency ?: 0.0
            // Efficiency is clamped to 0 to 80 and scaled so 80 fills the width; for example, 60
            // percent at a barWidth of 400 gives 300 px. A null efficiency draws no bar and is
            // labelled with a dash.
            val w = (barWidth * value.coerceIn(0.0, 80.0) / 80.0).toFloat()
            scope.drawContext.canvas.nativeCanvas
                .drawText(item.model, 8f, y + rowHeight * 0.62f, textPaint)
            scope.drawRoundRect(
                Color(0xFF087F8C),
                Offset(left, y + 4f),
                Size(w, rowHeight - 10f),
                CornerRadius(6f, 6f),
            )
            // The BEP suffix is shown only when a BEP analysis exists, rounded to a whole percent.
            val suffix = item.bepAnalysis?.let { " (BEP ${String.format(Locale.US, "%.0f", it.bepEfficiencyPct)}%)" } ?: ""
            scope.drawContext.canvas.nativeCanvas.drawText(
                (item.efficiency?.let { String.format(Locale.US, "%.1f", it) + "%" } ?: "—") + suffix,
                left + w + 8f,
                y + rowHeight * 0.62f,
                textPaint,
            )
        }
    }
}
