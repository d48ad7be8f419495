/*
 * Builds the Compose screens for browsing submersible motors and pump inverters, and for showing a
 * sizing recommendation. The two full catalog screens read their lists from the view model's
 * repository. They filter each list with chips and a free-text search, show it twenty rows per
 * page and pass row taps to ManualSelectionCallback. The two preview sections show at most five
 * rows and report taps and "open catalog" requests through callbacks. The recommendation card lays
 * out a MotorAndInverterRecommendation and ends with a retrofit card, which derives battery,
 * hybrid inverter and extra panel sizes from it using standardRatingsKw.
 */
@file:JvmName("CatalogScreens")

package app.chart

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.syromex.calrolin.data.BedfordInverterModel
import com.syromex.calrolin.data.MotorAndInverterRecommendation
import com.syromex.calrolin.data.SubmersibleMotorModel
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import app.pump.formatNumber
import app.pump.isVansanMotor
import app.pump.kwToHp
import com.dalvelio.calrolin.ai.BatteryChemistry
import theme.LocalAppText
import theme.SecondaryAccent
import theme.localizedText
import java.util.Locale
import kotlin.math.ceil

@JvmField
val standardRatingsKw = doubleArrayOf(3.0, 5.0, 6.0, 8.0, 10.0, 12.0, 15.0, 20.0, 25.0, 30.0, 40.0, 50.0, 60.0, 80.0, 100.0, 125.0, 150.0, 200.0, 250.0).toList()

/**
 * Paged motor catalog that combines a brand filter, an optional diameter filter and a free-text
 * search, all three of which must pass. It must be called inside a Column, because the list uses
 * weight(1f) to fill the height between the filter header and the pager row. Filter and page state
 * are held with remember, so they survive recomposition but reset when the screen leaves the
 * composition. The row highlight follows only the selectedMotorId the caller passes in.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ColumnScope.submersibleCatalogScreen(viewModel: PumpSimulatorViewModel, selectedMotorId: String?) {
    val text = LocalAppText.current
    // remember compares its keys with equals, so the lists derived below are rebuilt only when the
    // repository returns a different list.
    val motors = viewModel.repository.submersibleMotors
    var catalogSearch by remember { mutableStateOf("") }
    var catalogBrand by remember { mutableStateOf("ALL") }
    var catalogDiameter by remember { mutableStateOf<Int?>(null) }
    var catalogPage by remember { mutableIntStateOf(0) }
    // The "ALL" sentinel comes first, then each distinct brand in alphabetical order. For example,
    // motors from brands B, A, B give ["ALL", "A", "B"].
    val brands = remember(motors) { listOf("ALL") + motors.map { it.brand }.distinct().sorted() }
    val diameters = remember(motors) { motors.map { it.diameterInches }.distinct().sorted() }
    // Keyed on the list and the three filters, so filtering reruns when a filter changes, not when
    // only the page changes.
    val filteredMotors = remember(motors, catalogSearch, catalogBrand, catalogDiameter) {
        // Trimmed and lowercased with Locale.ROOT so matching does not depend on the device
        // locale. A blank or whitespace-only query becomes empty and matches every motor.
        val query = catalogSearch.trim().lowercase(Locale.ROOT)
        motors.filter { motor ->
            val brandOk = catalogBrand == "ALL" || motor.brand == catalogBrand
            val diaOk = catalogDiameter == null || motor.diameterInches == catalogDiameter
            // The searched text joins brand, model, ratings, diameter, voltage label and the two
            // localized fields with spaces. The query must appear as one contiguous substring,
            // which may span two adjacent fields.
            val qOk = query.isEmpty() ||
                "${motor.brand} ${motor.model} ${motor.ratedKw} ${motor.ratedHp} ${motor.diameterInches} ${motor.voltageLabel} ${motor.coolingTypeAr} ${motor.nameAr}"
                    .lowercase(Locale.ROOT).contains(query)
            brandOk && diaOk && qOk
        }
    }
    // Twenty rows per page, with a floor of one page so that an empty result still reads "Page 1 /
    // 1". For example, 45 matches give ceil(2.25) = 3 pages, and 0 matches give maxOf(1, 0) = 1.
    val pageCount = maxOf(1, ceil(filteredMotors.size / 20.0).toInt())
    // Clamps the stored index only for display. If the list shrinks under a stored page, for
    // example when the repository list changes, the last existing page is shown instead of an
    // empty one, and catalogPage itself is not rewritten.
    val page = catalogPage.coerceIn(0, pageCount - 1)
    // For zero-based page 2 of 45 motors, drop(40).take(20) yields the last 5 motors.
    val pageMotors = filteredMotors.drop(page * 20).take(20)
    // Each edit resets to the first page, so the user is not left on a page past the new result
    // count.
    OutlinedTextField(
        value = catalogSearch,
        onValueChange = { catalogSearch = it; catalogPage = 0 },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Search") },
        singleLine = true,
    )
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Brand chips are exclusive and do not toggle: tapping the active brand keeps it, and only
        // the ALL chip removes the brand restriction.
        brands.forEach { brand ->
            FilterChip(
                selected = catalogBrand == brand,
                onClick = { catalogBrand = brand; catalogPage = 0 },
                label = { Text(brand, fontSize = 10.sp) },
            )
        }
        // Diameter chips toggle. Tapping the active diameter sets the filter back to null, which
        // accepts every diameter, and tapping another diameter replaces it. Both cases return to
        // the first page.
        diameters.forEach { diameter ->
            FilterChip(
                selected = catalogDiameter == diameter,
                onClick = { catalogDiameter = if (catalogDiameter == diameter) null else diameter; catalogPage = 0 },
                label = { Text("$diameter\"", fontSize = 10.sp) },
            )
        }
    }
    // Converts the zero-based page index to the one-based number shown to the user.
    val currentPage = page + 1
    // The status line counts matches against the whole list, for example "Results: 12 of 80 Motors
    // — Page 1 / 1". localizedText receives a localized variant and an English variant.
    Text(
        localizedText(
            "\u0627\u0644\u0646\u062a\u0627\u0626\u062c: ${filteredMotors.size} \u0645\u0646 ${motors.size} \u0645\u062d\u0631\u0643 \u063a\u0627\u0637\u0633 \u2014 \u0627\u0644\u0635\u0641\u062d\u0629 $currentPage \u0645\u0646 $pageCount",
            "Results: ${filteredMotors.size} of ${motors.size} Motors \u2014 Page $currentPage / $pageCount",
        ),
        color = text.textSecondary,
        fontSize = 12.sp,
    )
    // The lazy list holds only the current page, so it has at most 20 rows, and weight(1f) lets it
    // fill the remaining column height.
    LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        items(pageMotors) { motor ->
            val selected = selectedMotorId == motor.id
            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (selected) text.accent.copy(alpha = 0.12f) else text.cardAlt)
                    .clickable { ManualSelectionCallback(viewModel, motor, 1).invoke() }
                    .padding(10.dp),
            ) {
                // Title line first, then kW from formatNumber, HP to one decimal, the diameter
                // with an inch mark and the voltage label.
                Text("${motor.brand} — ${motor.model}", color = text.textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                Text(
                    "${formatNumber(motor.ratedKw)} kW (${formatOneDecimal(motor.ratedHp)} HP) · ${motor.diameterInches}\" · ${motor.voltageLabel}",
                    color = text.textSecondary,
                    fontSize = 11.sp,
                )
            }
        }
    }
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        // Both buttons step from the clamped page rather than from the raw state, so each tap
        // lands on an existing neighbouring page. Each button is disabled at its end of the range,
        // and the check inside the lambda repeats that limit.
        TextButton({ if (page > 0) catalogPage = page - 1 }, enabled = page > 0) { Text("Previous") }
        TextButton({ if (page < pageCount - 1) catalogPage = page + 1 }, enabled = page < pageCount - 1) { Text("Next") }
    }
}

/**
 * Paged inverter catalog built on the same pattern as the motor catalog. It uses a single
 * exclusive chip filter that mixes series and voltage criteria, plus the same free-text search,
 * and both must pass. Like the motor screen, it must sit inside a Column for the weight modifier.
 * Row taps go to ManualSelectionCallback with the inverter.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun ColumnScope.bedfordCatalogScreen(viewModel: PumpSimulatorViewModel, selectedInverterId: String?) {
    val text = LocalAppText.current
    val inverters = viewModel.repository.bedfordInverters
    var catalogSearch by remember { mutableStateOf("") }
    var voltageFilter by remember { mutableStateOf("ALL") }
    var catalogPage by remember { mutableIntStateOf(0) }
    // Rebuilt only when the list, the search text or the chip filter changes.
    val filteredInverters = remember(inverters, catalogSearch, voltageFilter) {
        val query = catalogSearch.trim().lowercase(Locale.ROOT)
        inverters.filter { inverter ->
            val is220 = inverter.voltageClass.contains("220")
            // Maps each chip key to a predicate. One series chip matches its code anywhere in the
            // series; the other requires it as a prefix and also excludes units with a sine-wave
            // filter, which appear only under SINE. ALL, and any key not listed, accepts
            // everything.
            val vOk = when (voltageFilter) {
                "WLD280" -> inverter.series.contains("WLD280", ignoreCase = true)
                "220V" -> is220
                "380V" -> !is220
                "SINE" -> inverter.hasSineWaveFilter
                "B503DSL" -> inverter.series.startsWith("B503DSL", ignoreCase = true) && !inverter.hasSineWaveFilter
                else -> true
            }
            // Same contiguous-substring search as the motor screen, over model, series, rating,
            // voltage, phase and the localized fields.
            val qOk = query.isEmpty() ||
                "${inverter.model} ${inverter.series} ${inverter.ratedKw} ${inverter.voltageClass} ${inverter.phaseLabel} ${inverter.specSummaryAr} ${inverter.nameAr}"
                    .lowercase(Locale.ROOT).contains(query)
            vOk && qOk
        }
    }
    // Same twenty-per-page arithmetic and clamping as the motor catalog, with a minimum of one
    // page.
    val pageCount = maxOf(1, ceil(filteredInverters.size / 20.0).toInt())
    val page = catalogPage.coerceIn(0, pageCount - 1)
    val pageInverters = filteredInverters.drop(page * 20).take(20)
    OutlinedTextField(
        value = catalogSearch,
        onValueChange = { catalogSearch = it; catalogPage = 0 },
        modifier = Modifier.fillMaxWidth(),
        label = { Text("Search") },
        singleLine = true,
    )
    FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // These labels are also the keys matched in the filter above. Renaming a label without
        // changing its branch sends it to the else case, which shows the whole list.
        listOf("ALL", "WLD280", "B503DSL", "220V", "380V", "SINE").forEach { f ->
            FilterChip(
                selected = voltageFilter == f,
                onClick = { voltageFilter = f; catalogPage = 0 },
                label = { Text(f, fontSize = 10.sp) },
            )
        }
    }
    val currentPage = page + 1
    // Reports matches against the full inverter list, together with the one-based page number and
    // the page count.
    Text(
        localizedText(
            "\u0627\u0644\u0646\u062a\u0627\u0626\u062c: ${filteredInverters.size} \u0645\u0646 ${inverters.size} \u0625\u0646\u0641\u0631\u062a\u0631 \u0628\u064a\u062f\u0641\u0648\u0631\u062f \u2014 \u0627\u0644\u0635\u0641\u062d\u0629 $currentPage \u0645\u0646 $pageCount",
            "Results: ${filteredInverters.size} of ${inverters.size} BEDFORD VFDs \u2014 Page $currentPage / $pageCount",
        ),
        color = text.textSecondary,
        fontSize = 12.sp,
    )
    LazyColumn(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(6.dp)) {
        items(pageInverters) { inverter ->
            val selected = selectedInverterId == inverter.id
            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (selected) text.accent.copy(alpha = 0.12f) else text.cardAlt)
                    .clickable { ManualSelectionCallback(viewModel, inverter, 0).invoke() }
                    .padding(10.dp),
            ) {
                // Title shows the model and kW, and the second line shows the series and voltage
                // class.
                Text("${inverter.model} · ${formatNumber(inverter.ratedKw)} kW", color = text.textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
                Text("${inverter.series} · ${inverter.voltageClass}", color = text.textSecondary, fontSize = 11.sp)
            }
        }
    }
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
        // Same clamped stepping as the motor pager: buttons are disabled at either end, and each
        // move starts from the displayed page.
        TextButton({ if (page > 0) catalogPage = page - 1 }, enabled = page > 0) { Text("Previous") }
        TextButton({ if (page < pageCount - 1) catalogPage = page + 1 }, enabled = page < pageCount - 1) { Text("Next") }
    }
}

/**
 * Shows a recommendation and keeps no state of its own. The layout is a header with a logo, three
 * numbered summary tiles, the step-up and solar-array notes, an optional filter warning, the
 * chosen motor and inverter with chips for alternatives, and finally the night-operation retrofit
 * card. Selections and catalog navigation are only reported through the callbacks, so the card
 * changes only when the caller supplies a new recommendation.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun recommendationCard(
    recommendation: MotorAndInverterRecommendation,
    onSelectMotor: (SubmersibleMotorModel) -> Unit,
    onSelectInverter: (BedfordInverterModel) -> Unit,
    onOpenMotorsCatalog: () -> Unit,
    onOpenBedfordCatalog: () -> Unit,
) {
    val text = LocalAppText.current
    // Formatted once and reused in the tiles, the notes and the motor heading, so every mention
    // shows the same value.
    val pumpKw = formatNumber(recommendation.pumpKw)
    val motorKw = formatNumber(recommendation.recommendedMotorKw)
    val inverterKw = formatNumber(recommendation.recommendedInverterKw)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(16.dp))
            .background(text.card)
            .border(1.5.dp, text.highlight.copy(alpha = 0.65f), RoundedCornerShape(16.dp))
            .padding(16.dp)
            .testTag("motor_bedford_recommendation_card"),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("MOTOR (+1 STEP) & BEDFORD VFD SELECTION", color = text.highlight, fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
                Text(
                    localizedText(
                        "ترشيح المحرك (+1 درجة) وإنفرتر بيدفورد المقترح",
                        "Recommended Motor (+1 Step) & BEDFORD VFD",
                    ),
                    color = text.textPrimary, fontWeight = FontWeight.Bold, fontSize = 17.sp,
                )
            }
            // BEDFORD logo
            Image(
                painter = painterResource(id = 2131230806),
                contentDescription = "Bedford",
                modifier = Modifier
                    .size(76.dp, 28.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color.White)
                    .padding(3.dp),
                contentScale = ContentScale.Fit,
            )
        }
        // Each tile takes weight(1f), so the three tiles split the row width equally.
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            summaryTile(
                localizedText("1 \u00b7 \u0627\u0644\u0645\u0636\u062e\u0629", "1 · Pump"),
                "$pumpKw kW",
                formatOneDecimal(recommendation.pumpHp) + " HP",
                text.textSecondary,
                Modifier.weight(1f),
            )
            summaryTile(
                localizedText("2 \u00b7 \u0627\u0644\u0645\u062d\u0631\u0643 (+1 \u062f\u0631\u062c\u0629)", "2 · Motor (+1 Step)"),
                "$motorKw kW",
                formatOneDecimal(recommendation.recommendedMotorHp) + " HP",
                SecondaryAccent,
                Modifier.weight(1f),
            )
            // When no inverter is chosen, the detail line falls back to a fixed series label,
            // while the kW figure still comes from recommendedInverterKw.
            summaryTile(
                localizedText("3 \u00b7 \u0628\u064a\u062f\u0641\u0648\u0631\u062f VFD", "3 · BEDFORD VFD"),
                "$inverterKw kW",
                recommendation.recommendedBedfordInverter?.series ?: "B503DSL",
                text.accent,
                Modifier.weight(1f),
            )
        }
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(text.cardAlt)
                .border(1.dp, text.border, RoundedCornerShape(12.dp))
                .padding(12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Text(
                localizedText(
                    "\u0642\u0627\u0639\u062f\u0629 \u0627\u0644\u062a\u0631\u0642\u064a\u0629 \u0627\u0644\u0647\u0646\u062f\u0633\u064a\u0629 \u0627\u0644\u0645\u0639\u062a\u0645\u062f\u0629 (+1 \u062f\u0631\u062c\u0629):",
                    "Approved Engineering Step-Up Rule (+1 Step):",
                ),
                color = text.accent, fontSize = 12.sp, fontWeight = FontWeight.Bold,
            )
            // The localized variant is the note carried by the recommendation, while the English
            // sentence is built here from the formatted pumpKw and motorKw values.
            Text(
                localizedText(
                    recommendation.stepUpNoteAr,
                    "Submersible motor is sized one standard step higher ($pumpKw kW → $motorKw kW) for thermal safety, paired with a matching BEDFORD VFD.",
                ),
                color = text.bodyText, fontSize = 12.sp, lineHeight = 18.sp,
            )
            // Array size and panel count come straight from the recommendation and are only
            // formatted here, not recomputed.
            val arrayKwp = formatOneDecimal(recommendation.recommendedSolarArrayKwp)
            Text(
                localizedText(
                    "\u0627\u0644\u0645\u0635\u0641\u0648\u0641\u0629 \u0627\u0644\u0634\u0645\u0633\u064a\u0629 \u0627\u0644\u0645\u0642\u062a\u0631\u062d\u0629: \u2248 $arrayKwp kWp (${recommendation.estimatedPanels720W} \u0644\u0648\u062d \u00d7 720W)",
                    "Recommended Solar Array: ≈ $arrayKwp kWp (${recommendation.estimatedPanels720W} × 720W Panels)",
                ),
                color = text.solarAccent, fontSize = 12.sp, fontWeight = FontWeight.SemiBold,
            )
        }
        // Drawn only when the recommendation sets this flag. Its amber colours are fixed literals,
        // so they do not follow the theme.
        if (recommendation.sineWaveFilterRecommended) {
            Column(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0xFFFFF7ED))
                    .border(1.dp, Color(0xFFD97706), RoundedCornerShape(12.dp))
                    .padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(3.dp),
            ) {
                Text(
                    localizedText(
                        "\u26a0 \u062a\u0648\u0635\u064a\u0629 \u0641\u0644\u062a\u0631 \u0627\u0644\u0645\u0648\u062c\u0629 \u0627\u0644\u062c\u064a\u0628\u064a\u0629 (BEDFORD Sine Wave Filter \u2014 BF-SIL)",
                        "⚠ Sine Wave Filter Recommended (BEDFORD BF-SIL)",
                    ),
                    color = Color(0xFFB45309), fontSize = 12.sp, fontWeight = FontWeight.Bold,
                )
                Text(
                    localizedText(
                        recommendation.sineWaveFilterNoteAr,
                        "Recommended for deep wells / long cable runs (≥100m) to protect submersible motor insulation.",
                    ),
                    color = Color(0xFF78350F), fontSize = 11.sp, lineHeight = 16.sp,
                )
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(
                    localizedText(
                        "\u0627\u0644\u0645\u062d\u0631\u0643 \u0627\u0644\u063a\u0627\u0637\u0633 \u0627\u0644\u0645\u0631\u0634\u0651\u062d ($motorKw kW):",
                        "Recommended Submersible Motor ($motorKw kW):",
                    ),
                    Modifier.weight(1f),
                    color = text.bodyText, fontSize = 14.sp, fontWeight = FontWeight.Bold,
                )
                TextButton(onOpenMotorsCatalog, Modifier.testTag("open_motors_catalog_from_rec")) { Text("Open Catalog") }
            }
            // With a selected motor, a detail card with a badge is shown. Without one, a hint
            // states the required rating and points to the catalog button above.
            val m = recommendation.selectedMotor
            if (m != null) {
                // The badge text depends on a brand check imported from app.pump, and any motor
                // that fails the check gets the plain "Selected" badge.
                val badge = if (isVansanMotor(m)) {
                    localizedText("\u062d\u0631\u0627\u0631\u064a 90\u00b0C \u00b7 \u0645\u0639\u062a\u0645\u062f \u2713", "Thermal 90°C ✓")
                } else {
                    localizedText("\u0645\u0639\u062a\u0645\u062f \u0641\u064a \u0627\u0644\u062a\u0642\u0631\u064a\u0631 \u2713", "Selected ✓")
                }
                selectedItemCard(
                    "${m.brand} — ${m.model}",
                    "${formatNumber(m.ratedKw)} kW (${formatOneDecimal(m.ratedHp)} HP) · ${m.diameterInches}\" · ${m.voltageLabel}",
                    badge,
                )
            } else {
                val motorHp = formatOneDecimal(recommendation.recommendedMotorHp)
                Text(
                    localizedText(
                        "\u0627\u0644\u0642\u062f\u0631\u0629 \u0627\u0644\u0642\u064a\u0627\u0633\u064a\u0629 \u0627\u0644\u0645\u0637\u0644\u0648\u0628\u0629: $motorKw kW ($motorHp HP) \u2014 \u064a\u0645\u0643\u0646\u0643 \u0627\u062e\u062a\u064a\u0627\u0631 \u0645\u062d\u0631\u0643 \u0645\u062e\u0635\u0635 \u0645\u0646 \u0643\u062a\u0627\u0644\u0648\u062c \u0627\u0644\u0645\u062d\u0631\u0643\u0627\u062a.",
                        "Required standard motor power: $motorKw kW ($motorHp HP) — pick a motor from the catalog.",
                    ),
                    color = text.hintText, fontSize = 12.sp,
                )
            }
            // This information banner is shown whether or not a motor is selected.
            Box(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(text.successAccent.copy(alpha = 0.12f))
                    .border(1.dp, text.successAccent.copy(alpha = 0.45f), RoundedCornerShape(8.dp))
                    .padding(horizontal = 10.dp, vertical = 6.dp),
            ) {
                Text(
                    localizedText(
                        "\u2726 \u0642\u0627\u0639\u062f\u0629 \u0645\u062d\u0631\u0643\u0627\u062a \u0641\u0627\u0646\u0633\u0646 (VANSAN HT): \u0645\u062d\u0631\u0643\u0627\u062a \u062d\u0631\u0627\u0631\u064a\u0629 \u062a\u062a\u062d\u0645\u0644 \u062f\u0631\u062c\u0629 \u062d\u0631\u0627\u0631\u0629 \u062a\u0635\u0644 \u0625\u0644\u0649 90\u00b0C \u0644\u0644\u0622\u0628\u0627\u0631 \u0627\u0644\u062d\u0627\u0631\u0629 \u0648\u0627\u0644\u0639\u0645\u0644 \u0627\u0644\u0634\u0627\u0642.",
                        "✦ VANSAN HT Motors: High-temperature thermal submersible motors rated up to 90°C for hot wells & heavy duty.",
                    ),
                    color = text.bodyText, fontSize = 11.sp, fontWeight = FontWeight.SemiBold,
                )
            }
            // Alternative chips appear only when there are matches. A chip is marked when its id
            // equals the selected motor's id, and a tap only calls onSelectMotor.
            if (recommendation.matchedMotors.isNotEmpty()) {
                Text(
                    localizedText(
                        "\u0628\u062f\u0627\u0626\u0644 \u0645\u062d\u0631\u0643\u0627\u062a \u0645\u062a\u0648\u0627\u0641\u0642\u0629 (+1 \u062f\u0631\u062c\u0629) \u2014 \u0627\u0636\u063a\u0637 \u0644\u0644\u0627\u0639\u062a\u0645\u0627\u062f:",
                        "Compatible Motor Options (+1 Step) — Tap to select:",
                    ),
                    color = text.hintText, fontSize = 11.sp,
                )
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    recommendation.matchedMotors.forEach { motor ->
                        FilterChip(
                            selected = motor.id == recommendation.selectedMotor?.id,
                            onClick = { onSelectMotor(motor) },
                            label = { Text("${motor.brand} ${formatNumber(motor.ratedKw)} kW", fontSize = 11.sp) },
                        )
                    }
                }
            }
        }
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                Text(
                    localizedText(
                        "\u0625\u0646\u0641\u0631\u062a\u0631 \u0628\u064a\u062f\u0641\u0648\u0631\u062f \u0627\u0644\u0645\u0642\u062a\u0631\u062d (\u0627\u0644\u0648\u0643\u064a\u0644 \u0627\u0644\u062d\u0635\u0631\u064a \u0641\u064a \u0627\u0644\u064a\u0645\u0646):",
                        "Recommended BEDFORD VFD (Exclusive Agent in Yemen):",
                    ),
                    Modifier.weight(1f),
                    color = text.bodyText, fontSize = 14.sp, fontWeight = FontWeight.Bold,
                )
                TextButton(onOpenBedfordCatalog, Modifier.testTag("open_bedford_catalog_from_rec")) { Text("Open Catalog") }
            }
            // When no inverter is recommended, let skips the whole card and only the heading, the
            // catalog button and any alternatives remain.
            recommendation.recommendedBedfordInverter?.let { inv ->
                val ratedHp = kwToHp(inv.ratedKw)
                // Builds the detail line from optional parts. Output current is added only when
                // positive, the DC input range only when not blank, and the filter note only when
                // the flag is set. An inverter with zero current and a blank range therefore ends
                // at its voltage class.
                val details = StringBuilder()
                details.append(formatNumber(inv.ratedKw) + " kW / " + formatOneDecimal(ratedHp) + " HP")
                details.append(" · " + inv.voltageClass)
                if (inv.outputCurrentA > 0.0) {
                    details.append(" · " + formatOneDecimal(inv.outputCurrentA) + "A")
                }
                if (!inv.dcInputRange.isBlank()) {
                    details.append(" · " + inv.dcInputRange)
                }
                if (inv.hasSineWaveFilter) {
                    details.append(" · Sine Wave Filter")
                }
                selectedItemCard(
                    "BEDFORD ${inv.model} (${inv.series})",
                    details.toString(),
                    localizedText("\u0628\u064a\u062f\u0641\u0648\u0631\u062f \u0645\u0639\u062a\u0645\u062f \u2713", "BEDFORD Selected ✓"),
                )
            }
            // Alternatives appear as chips, and a chip is marked when its id matches the
            // recommended inverter. A tap only reports through onSelectInverter.
            if (recommendation.alternativeBedfordInverters.isNotEmpty()) {
                Text(
                    localizedText(
                        "\u062e\u064a\u0627\u0631\u0627\u062a \u0625\u0646\u0641\u0631\u062a\u0631\u0627\u062a \u0628\u064a\u062f\u0641\u0648\u0631\u062f \u0623\u062e\u0631\u0649 \u2014 \u0627\u0636\u063a\u0637 \u0644\u0644\u0627\u0639\u062a\u0645\u0627\u062f:",
                        "Other BEDFORD VFD Options — Tap to select:",
                    ),
                    color = text.hintText, fontSize = 11.sp,
                )
                FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
                    recommendation.alternativeBedfordInverters.forEach { inverter ->
                        FilterChip(
                            selected = inverter.id == recommendation.recommendedBedfordInverter?.id,
                            onClick = { onSelectInverter(inverter) },
                            label = { Text("${inverter.model} · ${formatNumber(inverter.ratedKw)} kW", fontSize = 11.sp) },
                        )
                    }
                }
            }
        }
        // Nested at the end of the card and given the same recommendation, so it recalculates
        // whenever the caller passes a new one.
        nightPumpingRetrofitCard(recommendation)
    }
}

/**
 * Sizes night-time running from storage, using the recommendation's pump and motor ratings, and
 * shows the figures behind a switch. Local state holds the switch, the backup hours starting at 4,
 * and a battery chemistry that defaults by motor rating. All figures are computed in the
 * composable body whether or not the switch is on; the switch only controls the animated
 * visibility of the results.
 */
@Composable
fun nightPumpingRetrofitCard(recommendation: MotorAndInverterRecommendation) {
    val text = LocalAppText.current
    var enabled by remember { mutableStateOf(false) }
    val backupHours = remember { mutableIntStateOf(4) }
    // Keyed on recommendedMotorKw, so a new motor rating recreates this state, discards a manual
    // chemistry pick and applies the default again. For example, 10 kW gives LIFEPO4_LV and 15 kW
    // gives LIFEPO4_HV.
    val batteryType = remember(recommendation.recommendedMotorKw) {
        mutableStateOf(if (recommendation.recommendedMotorKw >= 11.0) BatteryChemistry.LIFEPO4_HV else BatteryChemistry.LIFEPO4_LV)
    }
    val pumpKw = recommendation.pumpKw
    val motorKw = recommendation.recommendedMotorKw
    // Running load: pump kW over 0.88, capped at 95% of the motor rating, never below the pump kW
    val rawKw = pumpKw / 0.88
    val capKw = 0.95 * motorKw
    // Worked examples: pump 7.5 kW with motor 10 kW gives a raw load of 8.52 under the cap of 9.5,
    // so 8.52 kW is used. Pump 10 kW with motor 10 kW gives a raw load of 11.36, which is capped
    // to 9.5 and then raised back to 10 by coerceAtLeast, so the floor wins over the cap.
    val runningKw = (if (rawKw > capKw) capKw else rawKw).coerceAtLeast(pumpKw)
    // Hours times running kW, rounded to tenths with Math.rint, which rounds a half to even. For
    // example, 4 h × 8.5227 kW = 34.09, which rounds to 34.1 kWh.
    val nightEnergyKwh = Math.rint(backupHours.intValue * runningKw * 10.0) / 10.0
    val battery = batteryType.value
    // Takes the larger of two needs: an energy term, night energy over dod × systemEfficiency, and
    // a power term, running kW over systemEfficiency and then over maxSafeCRate. The power term
    // governs when the load is large compared with the stored energy, such as with short backups.
    // The result is rounded to one decimal.
    val batteryKwh = Math.rint(
        maxOf(nightEnergyKwh / (battery.dod * battery.systemEfficiency), runningKw / battery.systemEfficiency / battery.maxSafeCRate) * 10.0,
    ) / 10.0
    // Each count is rounded up and is at least one. For example, 40.0 kWh needs ceil(3.906) = 4
    // modules of 10.24 kWh or ceil(7.8125) = 8 modules of 5.12 kWh.
    val modules10kWh = ceil(batteryKwh / 10.24).toInt().coerceAtLeast(1)
    val modules5kWh = ceil(batteryKwh / 5.12).toInt().coerceAtLeast(1)
    // Hybrid inverter: first standard rating that covers 130% of the motor kW
    val hybridMinKw = motorKw * 1.3
    // A 0.05 kW tolerance avoids stepping up for rounding noise: motor 7.7 kW gives a minimum of
    // 10.01, and 10.0 ≥ 9.96 is accepted, so the result is 10 rather than 12. Above the largest
    // rating, motor 200 kW gives 260, no entry fits, and ceil yields 260.
    val hybridKw = standardRatingsKw.firstOrNull { it >= hybridMinKw - 0.05 } ?: ceil(hybridMinKw)
    // Night energy divided by the fixed 4.048 factor, rounded to tenths. For example, 34.1 / 4.048
    // = 8.42, which gives 8.4 kWp.
    val chargingArrayKwp = Math.rint(nightEnergyKwh / 4.048000000000001 * 10.0) / 10.0
    // Panels of 720 W, rounded up with a minimum of one. For example, 8.4 kWp gives 8400 / 720 =
    // 11.67, so 12 panels.
    val chargingPanels = ceil(chargingArrayKwp * 1000.0 / 720.0).toInt().coerceAtLeast(1)
    val totalArrayKwp = Math.rint((recommendation.recommendedSolarArrayKwp + chargingArrayKwp) * 10.0) / 10.0
    // The total panel count is recomputed from the summed array rather than by adding the two
    // counts, so it can be lower than their sum. For example, 10.1 + 8.4 = 18.5 kWp needs 26
    // panels, whereas 15 + 12 = 27.
    val totalPanels = ceil(1000.0 * totalArrayKwp / 720.0).toInt().coerceAtLeast(1)
    // A fixed model label is used when the recommendation carries no inverter.
    val inverterModel = recommendation.recommendedBedfordInverter?.model ?: "BEDFORD B503DSL"
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(14.dp))
            .background(text.cardAlt)
            .border(1.2.dp, text.accent.copy(alpha = 0.45f), RoundedCornerShape(14.dp))
            .padding(12.dp)
            .testTag("night_pumping_retrofit_card"),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.SpaceBetween) {
            Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(
                    localizedText(
                        "\u062a\u0637\u0648\u064a\u0631 \u0627\u0644\u0645\u0636\u062e\u0629 \u0644\u0644\u0639\u0645\u0644 \u0644\u064a\u0644\u0627\u064b \u0628\u0646\u0638\u0627\u0645 \u0627\u0644\u062a\u062e\u0632\u064a\u0646",
                        "Upgrade Pump for Night Operation (Hybrid + Storage)",
                    ),
                    color = text.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Bold,
                )
                Text(
                    localizedText(
                        "\u062a\u0648\u0635\u064a\u0644 \u0643\u0644 \u0627\u0644\u0623\u0644\u0648\u0627\u062d \u0628\u0627\u0644\u0647\u0627\u064a\u0628\u0631\u062f (Solis/Deye) \u0648\u062a\u063a\u0630\u064a\u0629 \u0628\u064a\u062f\u0641\u0648\u0631\u062f \u0644\u064a\u0644\u0627\u064b \u0648\u0646\u0647\u0627\u0631\u0627\u064b",
                        "Connect all PV to Hybrid (Solis/Deye) & feed BEDFORD day & night",
                    ),
                    color = text.textSecondary, fontSize = 11.sp,
                )
            }
            // Only flips the local flag, and the sizing above is not affected.
            Switch(
                checked = enabled,
                onCheckedChange = { enabled = it },
                modifier = Modifier.testTag("night_pumping_retrofit_switch"),
            )
        }
        AnimatedVisibility(visible = enabled) {
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                    // One chip per enum entry, labelled with its name. A tap replaces the
                    // chemistry, which recomposes and recomputes the battery figures, and the pick
                    // lasts until the motor rating changes.
                    BatteryChemistry.entries.forEach { type ->
                        FilterChip(
                            selected = batteryType.value == type,
                            onClick = { batteryType.value = type },
                            label = { Text(type.name, fontSize = 10.sp) },
                        )
                    }
                }
                // Shows the backup hours, the energy and the running load, with kWh and kW to one
                // decimal.
                Text(
                    "Backup: ${backupHours.intValue} h · ${formatOneDecimal(nightEnergyKwh)} kWh @ ${formatOneDecimal(runningKw)} kW",
                    color = text.textPrimary, fontSize = 12.sp,
                )
                // Shows the capacity together with both module alternatives, so the user can
                // choose either module size.
                Text(
                    "Battery: ${formatOneDecimal(batteryKwh)} kWh ($modules10kWh × 10.24 kWh / $modules5kWh × 5.12 kWh)",
                    color = text.textSecondary, fontSize = 11.sp,
                )
                Text("Hybrid Inverter: ${formatOneDecimal(hybridKw)} kW", color = text.textSecondary, fontSize = 11.sp)
                Text(
                    "Extra PV: ${formatOneDecimal(chargingArrayKwp)} kWp ($chargingPanels × 720W) · Total: ${formatOneDecimal(totalArrayKwp)} kWp ($totalPanels × 720W)",
                    color = text.textSecondary, fontSize = 11.sp,
                )
                Text("VFD: $inverterModel", color = text.accent, fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
            }
        }
    }
}

/**
 * Accent-tinted card with a bold title, a badge pill on the right and a secondary line. The title
 * takes weight(1f), so a long title wraps instead of pushing the badge off the row.
 */
@Composable
private fun selectedItemCard(primary: String, secondary: String, badge: String) {
    val text = LocalAppText.current
    Column(
        Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(text.accent.copy(alpha = 0.09f))
            .border(1.2.dp, text.accent.copy(alpha = 0.55f), RoundedCornerShape(12.dp))
            .padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Text(primary, Modifier.weight(1f), color = text.textPrimary, fontSize = 13.sp, fontWeight = FontWeight.Bold)
            Box(
                Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .background(text.accent)
                    .padding(horizontal = 8.dp, vertical = 3.dp),
            ) {
                Text(badge, color = Color.White, fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
            }
        }
        Text(secondary, color = text.textSecondary, fontSize = 11.sp, lineHeight = 16.sp)
    }
}

/**
 * Applies the caller's modifier first in the chain, so a weight set by the parent Row is kept. The
 * accent colour is used for the label and a translucent border.
 */
@Composable
private fun summaryTile(label: String, value: String, detail: String, accent: Color, modifier: Modifier) {
    val text = LocalAppText.current
    Column(
        modifier
            .clip(RoundedCornerShape(14.dp))
            .background(text.cardAlt)
            .border(1.2.dp, accent.copy(alpha = 0.45f), RoundedCornerShape(14.dp))
            .padding(10.dp),
        verticalArrangement = Arrangement.spacedBy(2.dp),
    ) {
        Text(label, color = accent, fontWeight = FontWeight.Bold, fontSize = 10.sp)
        Text(value, color = text.textPrimary, fontWeight = FontWeight.Bold, fontSize = 16.sp)
        Text(detail, color = text.textSecondary, fontSize = 10.sp)
    }
}

/**
 * Preview card for motors: brand chips, the first five matching motors with select buttons, and a
 * button that opens the full catalog. Its filter state is local and separate from the catalog
 * screen's. selectedMotorId only drives the row highlight and the check mark.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun submersibleMotorsSection(
    motors: List<SubmersibleMotorModel>,
    selectedMotorId: String?,
    onSelectMotor: (SubmersibleMotorModel) -> Unit,
    onOpenFullCatalog: () -> Unit,
) {
    val text = LocalAppText.current
    var filter by remember { mutableStateOf("ALL") }
    // Same sentinel-first, alphabetically sorted brand list as the full catalog, rebuilt only when
    // the list changes.
    val brands = remember(motors) { listOf("ALL") + motors.map { it.brand }.distinct().sorted() }
    // For "ALL" the list is returned unfiltered; any other value matches brand names exactly.
    val filteredMotors = remember(motors, filter) { if (filter == "ALL") motors else motors.filter { it.brand == filter } }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(text.card)
            .border(1.dp, text.border, RoundedCornerShape(20.dp))
            .padding(16.dp)
            .testTag("submersible_motors_section_card"),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Column {
            Text("SUBMERSIBLE MOTORS CATALOG", color = text.accent, fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
            Text(
                localizedText(
                    "قسم المحركات الغاطسة (${motors.size} محرك)",
                    "Submersible Motors Section (${motors.size} Motors)",
                ),
                color = text.textPrimary, fontWeight = FontWeight.Bold, fontSize = 17.sp,
            )
            Text(
                localizedText(
                    "محركات 4\" / 6\" / 8\" / 10\" معتمدة بقدرات من 0.37 إلى 300 kW",
                    "Certified 4\" / 6\" / 8\" / 10\" Motors from 0.37 to 300 kW",
                ),
                color = text.textSecondary, fontSize = 11.sp,
            )
        }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            brands.forEach { brand ->
                FilterChip(
                    selected = filter == brand,
                    onClick = { filter = brand },
                    label = { Text(brand, fontSize = 10.sp) },
                )
            }
        }
        // Only the first five matches are shown, in list order, and the rest are reachable through
        // the full catalog button.
        filteredMotors.take(5).forEach { motor ->
            val selected = selectedMotorId == motor.id
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (selected) text.accent.copy(alpha = 0.12f) else text.cardAlt)
                    .border(if (selected) 1.5.dp else 1.dp, if (selected) text.accent else text.border, RoundedCornerShape(12.dp))
                    .padding(10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Text("${motor.brand} — ${motor.model}", color = text.textPrimary, fontWeight = FontWeight.Bold, fontSize = 13.sp)
                    Text(
                        "${formatNumber(motor.ratedKw)} kW (${formatOneDecimal(motor.ratedHp)} HP) · ${motor.diameterInches}\" · ${motor.voltageLabel}",
                        color = text.textSecondary,
                        fontSize = 11.sp,
                    )
                }
                // The button shows a check mark once the motor is selected, but stays clickable
                // and reports the motor again.
                TextButton({ onSelectMotor(motor) }) { Text(if (selected) "✓" else "Select", fontSize = 11.sp) }
            }
        }
        Button(
            onClick = onOpenFullCatalog,
            modifier = Modifier.fillMaxWidth().testTag("motors_open_all_button"),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = text.accent, contentColor = Color.White),
        ) {
            // The count is the size of the whole list, not of the current filter.
            Text("Open Full Catalog (${motors.size})", fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Preview card for inverters with the same layout as the motor section, using fixed chip keys
 * instead of brands. Like the motor section, it shows at most five rows, keeps its filter locally
 * and reports selection and catalog requests through callbacks.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun bedfordInvertersSection(
    inverters: List<BedfordInverterModel>,
    selectedInverterId: String?,
    onSelectInverter: (BedfordInverterModel) -> Unit,
    onOpenFullCatalog: () -> Unit,
) {
    val text = LocalAppText.current
    var filter by remember { mutableStateOf("ALL") }
    // Keys it shares with the full catalog use the same predicates. This section has no 380V chip,
    // and any unmatched key returns the whole list.
    val filteredInverters = remember(inverters, filter) {
        when (filter) {
            "WLD280" -> inverters.filter { it.series.contains("WLD280", ignoreCase = true) }
            "220V" -> inverters.filter { it.voltageClass.contains("220") }
            "SINE" -> inverters.filter { it.hasSineWaveFilter }
            "B503DSL" -> inverters.filter { it.series.startsWith("B503DSL", ignoreCase = true) && !it.hasSineWaveFilter }
            else -> inverters
        }
    }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(20.dp))
            .background(text.card)
            .border(1.dp, text.border, RoundedCornerShape(20.dp))
            .padding(16.dp)
            .testTag("bedford_inverters_section_card"),
        verticalArrangement = Arrangement.spacedBy(10.dp),
    ) {
        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text("BEDFORD SOLAR PUMP INVERTERS", color = text.accent, fontSize = 10.sp, fontWeight = FontWeight.SemiBold)
                Text(
                    localizedText(
                        "\u0642\u0633\u0645 \u0625\u0646\u0641\u0631\u062a\u0631\u0627\u062a \u0628\u064a\u062f\u0641\u0648\u0631\u062f (${inverters.size} \u0645\u0648\u062f\u064a\u0644)",
                        "BEDFORD Inverters Section (${inverters.size} Models)",
                    ),
                    color = text.textPrimary, fontWeight = FontWeight.Bold, fontSize = 17.sp,
                )
                Text(
                    localizedText(
                        "الوكيل الوحيد والحصري لشركة بيدفورد في اليمن",
                        "Sole Exclusive Agent for BEDFORD in Yemen",
                    ),
                    color = SecondaryAccent,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            // BEDFORD logo
            Image(
                painter = painterResource(id = 2131230806),
                contentDescription = "BEDFORD",
                modifier = Modifier
                    .size(74.dp, 28.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color.White)
                    .padding(3.dp),
                contentScale = ContentScale.Fit,
            )
        }
        FlowRow(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalArrangement = Arrangement.spacedBy(4.dp)) {
            // The labels double as keys for the filter above, so they must stay in step with its
            // branches.
            listOf("ALL", "WLD280", "B503DSL", "220V", "SINE").forEach { f ->
                FilterChip(
                    selected = filter == f,
                    onClick = { filter = f },
                    label = { Text(f, fontSize = 10.sp) },
                )
            }
        }
        // Only the first five filtered inverters are listed, with HP derived from the kW rating
        // through kwToHp.
        filteredInverters.take(5).forEach { inv ->
            val selected = selectedInverterId == inv.id
            val ratedHp = kwToHp(inv.ratedKw)
            Row(
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(if (selected) text.accent.copy(alpha = 0.12f) else text.cardAlt)
                    .border(if (selected) 1.5.dp else 1.dp, if (selected) text.accent else text.border, RoundedCornerShape(12.dp))
                    .padding(10.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                    Text(
                        "${inv.model} · ${formatNumber(inv.ratedKw)} kW (${formatOneDecimal(ratedHp)} HP)",
                        color = text.textPrimary,
                        fontWeight = FontWeight.Bold,
                        fontSize = 13.sp,
                    )
                    // Appends the output current only when positive and a filter note only when
                    // the flag is set, the same rule as the recommendation card.
                    Text(
                        "${inv.series} · ${inv.voltageClass}${if (inv.outputCurrentA > 0.0) " · ${formatOneDecimal(inv.outputCurrentA)}A" else ""}${if (inv.hasSineWaveFilter) " · Sine Filter" else ""}",
                        color = text.textSecondary,
                        fontSize = 11.sp,
                    )
                }
                TextButton({ onSelectInverter(inv) }) { Text(if (selected) "✓" else "Select", fontSize = 11.sp) }
            }
        }
        Button(
            onClick = onOpenFullCatalog,
            modifier = Modifier.fillMaxWidth().testTag("bedford_open_all_button"),
            shape = RoundedCornerShape(12.dp),
            colors = ButtonDefaults.buttonColors(containerColor = text.accent, contentColor = Color.White),
        ) {
            // The count is the full inverter list, independent of the chip filter.
            Text("Open Full BEDFORD Catalog (${inverters.size})", fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * Locale.US keeps a dot as the decimal separator whatever the device locale, and %.1f rounds to
 * one place. For example, 7.46 becomes "7.5" and 40.0 becomes "40.0".
 */
private fun formatOneDecimal(value: Double): String = String.format(Locale.US, "%.1f", value)
