/*
 * Renders one entry of a lazy list as a card, picking by the integer kind which record type to
 * cast the element at the given index to and which of its fields to print. Kinds 0 to 3 map to
 * group summaries, pump models, mechanical specs and Waterin dimensions, and any other value falls
 * through to a Waterin material table. Every colour comes from the shared palette, and the labels
 * in the text are Arabic.
 */
package app.chart

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syromex.calrolin.data.MechanicalSpec
import com.syromex.calrolin.data.PumpModel
import com.syromex.calrolin.data.WaterinDimension
import com.syromex.calrolin.data.WaterinMaterialTable
import com.syromex.calrolin.ui.theme.FePalette

// Lazy list item content; [kind] selects which record type [items] holds and how it is rendered.
class ListItemContent(
    val items: List<Any?>,
    val palette: FePalette,
    val kind: Int,
) {

    /**
     * Declared as an operator, so an instance can be called like a function with the item scope
     * and index. The index must be within the list, and the element must be a non-null instance of
     * the type that kind selects, or the cast throws.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Kind is fixed for the instance, so one object serves a list whose elements all have the
        // same type.
        when (kind) {
            // A group summary is the only bordered card with 10dp corners: a header line, then the
            // models text below it.
            0 -> {
                val row = items[index] as GroupRow
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(palette.cardBackground)
                        .border(1.dp, palette.cardBorder, RoundedCornerShape(10.dp))
                        .padding(10.dp),
                ) {
                    // The header joins family, page and record count with middle dots, such as "A
                    // · صفحة 4 · 12 سجل".
                    Text(
                        "${row.family} · صفحة ${row.page} · ${row.count} سجل",
                        color = palette.accent,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(row.models, color = palette.text, fontSize = 11.sp, lineHeight = 16.sp)
                }
            }
            // A pump model card has no border and uses the smaller 8dp corner radius.
            1 -> {
                val item = items[index] as PumpModel
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(palette.cardBackground)
                        .padding(10.dp),
                ) {
                    Text(
                        "${item.model} (${item.diameter}\") — ${item.kw} kW",
                        color = palette.text,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    val dims = item.dimensions
                    // A list of diameters is joined with slashes, so [150, 152] becomes "150/152".
                    // Null dimensions and an empty list both give a dash.
                    val odTxt = dims?.overallDiameterMm?.takeIf { it.isNotEmpty() }?.joinToString("/") ?: "—"
                    val outTxt = dims?.outletSizeMm?.takeIf { it.isNotEmpty() }?.joinToString("/") ?: "—"
                    // A missing length shows an Arabic "not published" phrase rather than the dash
                    // the other fields use.
                    val hTxt = dims?.lengthHMm ?: "غير منشور"
                    val wtTxt = dims?.netWeightKg ?: "—"
                    Text(
                        "OD: ${odTxt} mm | المخرج: ${outTxt} mm | H: $hTxt mm | الوزن: $wtTxt kg",
                        color = palette.textSecondary,
                        fontSize = 11.sp,
                    )
                }
            }
            2 -> {
                val s = items[index] as MechanicalSpec
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(palette.cardBackground)
                        .padding(10.dp),
                ) {
                    // The model and outlet go on the bold line, and the measurements go on the
                    // secondary line.
                    Text("${s.model} — المخرج: ${s.outlet}", color = palette.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    Text("الطول: ${s.length} mm | قطر الجسم: ${s.diameter} mm | أقصى بئر: ${s.maxBore} mm | ص${s.page}", color = palette.textSecondary, fontSize = 11.sp)
                    // The notes line is added only when notes has non-whitespace text, and it uses
                    // the highlight colour.
                    if (!s.notes.isBlank()) Text(s.notes, color = palette.highlight, fontSize = 11.sp)
                }
            }
            3 -> {
                // Each nullable measure and the printed page fall back to a dash on its own, so a
                // partly filled record still renders.
                val s = items[index] as WaterinDimension
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(palette.cardBackground)
                        .border(1.dp, palette.cardBorder, RoundedCornerShape(8.dp))
                        .padding(10.dp),
                ) {
                    Text("${s.model} (${s.series}) — ${s.outlet}", color = palette.text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
                    Text("D: ${s.dMm ?: "—"} mm | الطول: ${s.lengthMm ?: "—"} mm | الوزن: ${s.pumpWeightKg ?: "—"} kg | ص${s.catalogPrintedPage ?: "—"}", color = palette.textSecondary, fontSize = 11.sp)
                    // Non-blank notes use the accent colour here, not the highlight colour used
                    // for mechanical specs.
                    if (!s.notes.isBlank()) Text(s.notes, color = palette.accent, fontSize = 11.sp)
                }
            }
            else -> {
                // Any kind outside 0 to 3 reaches this branch, so its elements must be material
                // tables.
                val m = items[index] as WaterinMaterialTable
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(8.dp))
                        .background(palette.cardBackground)
                        .padding(10.dp),
                ) {
                    // Family names are joined with the Arabic comma and followed by the catalogue
                    // page.
                    Text(
                        "${m.families.joinToString("، ")} — ص${m.catalogPage}",
                        color = palette.accent,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                    Text(m.note, color = palette.textSecondary, fontSize = 11.sp)
                    // Only the first 8 rows are shown, in a horizontally scrollable block.
                    Row(Modifier.horizontalScroll(rememberScrollState())) {
                        Column {
                            // take(8) returns the whole list when it has fewer rows. Each row's
                            // cells are joined with " | " in a fixed 520dp width, which can be
                            // wider than the screen, so the enclosing Row scrolls.
                            for (line in m.rows.take(8)) {
                                Text(line.joinToString(" | "), Modifier.width(520.dp), color = palette.text, fontSize = 10.sp)
                            }
                        }
                    }
                }
            }
        }
    }
}
