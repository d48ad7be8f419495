/*
 * Draws one bordered, rounded card for a single row of a lazy list. The row index picks the model
 * from models, and the card shows four text lines: a header, a power and page line, and the Q and
 * H value lists, all coloured from palette. Each time the card is composed, it asks the repository
 * held by viewModel whether this model gets a warning suffix in the header.
 */
package app.chart

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syromex.calrolin.data.PumpModel
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.theme.FePalette

/** Card content for one pump model in a lazy list, looked up by item index. */
class PumpItemContent(
    val models: List<PumpModel>,
    val palette: FePalette,
    val viewModel: PumpSimulatorViewModel,
) {
    /**
     * The LazyItemScope parameter is never read. index must be a valid position in models, or
     * models[index] throws IndexOutOfBoundsException.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val model = models[index]
        // clip comes before background so the fill follows the 8.dp corners. padding comes last so
        // the 10.dp inset falls inside the border.
        Column(
            modifier = Modifier.fillMaxWidth()
                .clip(RoundedCornerShape(8.dp))
                .background(color = palette.surfaceVariant)
                .border(
                    width = 1.dp,
                    color = palette.border,
                    shape = RoundedCornerShape(8.dp),
                ).padding(10.dp)
        ) {
            // The suffix goes right after the model name. When the check is false, the header gets
            // no extra text.
            val warning = if (viewModel.repository.hasHeadSequenceWarning(model)) {
                " \u26a0\ufe0f راجع قيمة بالكتالوج"
            } else {
                ""
            }
            val modelName: String? = model.model
            val series: String? = model.series
            val diameter: Int = model.diameter
            // StringBuilder.append writes "null" for a null String, so a missing name or series
            // shows as that word. For example, model "X", series "S" and diameter 4 build X (S ·
            // 4").
            val headerText = StringBuilder().append(modelName).append(warning).append(" (").append(series)
                .append(" · ").append(diameter).append("\")").toString()
            Text(
                headerText,
                color = palette.ink,
                fontSize = 13.sp,
                fontWeight = FontWeight.SemiBold,
            )
            // kw, hp and page are joined by string concatenation, so each prints in its own
            // default toString form, and the page number is added after the fixed PDF marker.
            val dutyText = model.kw.toString() + " kW / " + model.hp + " HP · PDF ص" + model.page
            Text(
                dutyText,
                color = palette.primary,
                fontSize = 11.sp,
            )
            // An empty list leaves only the "Q (m³/h): " prefix. q and h are joined separately, so
            // nothing here checks that their lengths match.
            val qText = model.q.joinToString("، ")
            Text(
                text = "Q (m³/h): " + qText,
                color = palette.muted,
                fontSize = 11.sp,
            )
            val hText = model.h.joinToString("، ")
            Text(
                text = "H (m): " + hText,
                color = palette.muted,
                fontSize = 11.sp,
            )
        }
    }
}
