/*
 * Draws one of five Compose fragments chosen by the integer section, and each branch casts the
 * untyped source and secondary to the types it needs. Section 0 is a bold heading with a table
 * count. Sections 1 and 2 are rows of filter chips tied to a MutableState<String>. Section 3 is a
 * legend for up to three candidate results, and any other value gives a row of outlined action
 * buttons. If a section is paired with the wrong argument types, a ClassCastException is thrown
 * when that branch composes, or, for generic lists, when an element is first used.
 */
package app.chart

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FilterChip
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.pump.PumpCandidateResult
import app.calrolin.screen.ComposableLambdaCache
import app.util.asComposable
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.theme.FePalette
import common.StringResources
import java.util.Locale

/**
 * Renders one of several simulator section bodies; [section] picks which one and
 * decides how [source] and [secondary] are interpreted.
 */
@Suppress("UNCHECKED_CAST")
class SimulatorSectionContent(
    val section: Int,
    val source: Any,
    val secondary: Any,
) {
    /**
     * scope is accepted but never used. Only section decides what is drawn.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(scope: Any) {
        when (section) {
            0 -> {
                // Here source must be the repository, and the count is the size of
                // waterinMaterialTablesFull. secondary must be an FePalette.
                val label = "جداول مواد التصنيع لـ WATERIN (" + (source as PumpDatabaseRepository).waterinMaterialTablesFull.size + " جداول):"
                val ink = (secondary as FePalette).ink
                Text(
                    label,
                    modifier = Modifier.padding(top = 8.dp),
                    color = ink,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
            1 -> {
                // Here source is the selected-code state and secondary is a MutableIntState. A
                // chip is selected when its code equals the state's value. The six codes are
                // distinct, so at most one chip is selected, and none is when the value matches no
                // code.
                listOf(
                    Pair("ALL", StringResources.localized("الكل", "All")),
                    Pair("380V", StringResources.localized("380V ثلاثي", "380V 3-Ph")),
                    Pair("220V", "220V"),
                    Pair("B503DSL", "B503DSL"),
                    Pair("WLD280", "WLD280"),
                    Pair("SINE", StringResources.localized("مع فلتر Sine", "Sine Filter")),
                ).forEach { (code, label) ->
                    val selectedCode = source as MutableState<String>
                    FilterChip(
                        selected = selectedCode.value == code,
                        onClick = remember(code) { ClearTextAndResetLambda(code, selectedCode, secondary as MutableIntState, 0) as () -> Unit },
                        label = TextContent(label, 0) as @Composable () -> Unit,
                    )
                }
            }
            2 -> {
                // source serves only as a count for the ALL label; for example, 42 models give
                // "All (42)". secondary is the selected-code state.
                val models = source as List<*>
                listOf(
                    Pair("ALL", StringResources.localized("الكل (" + models.size + ")", "All (" + models.size + ")")),
                    Pair("B503DSL", "B503DSL (380V/220V)"),
                    Pair("WLD280", "WLD280"),
                    Pair("SINE", StringResources.localized("مع فلتر Sine Wave", "With Sine Filter")),
                    Pair("220V", "220V"),
                ).forEach { (code, label) ->
                    val selectedCode = secondary as MutableState<String>
                    FilterChip(
                        selected = selectedCode.value == code,
                        onClick = remember(code) { SetTextStateCallback(code, selectedCode, 0) as () -> Unit },
                        label = TextContent(label, 1) as @Composable () -> Unit,
                    )
                }
            }
            3 -> {
                // Only the first three results get a line, and line i takes colour i from
                // secondary. The colour list must therefore hold at least min(3, results.size)
                // entries. An empty list draws only the duty-point and optional BEP lines.
                val results = source as List<PumpCandidateResult>
                results.take(3).forEachIndexed { index, result ->
                    val etaLabel = result.efficiency?.let {
                        "η≈" + String.format(Locale.US, "%.1f", it.toDouble()) + "%"
                    } ?: StringResources.localized("بدون منحنى η", "No η curve")
                    Text(
                        StringBuilder("● ").apply {
                            append(result.model)
                            append(" (")
                            // Flow uses two decimals and head one. For example, 12.3456 and 30.06
                            // print as 12.35 m³/h and 30.1 m.
                            append(String.format(Locale.US, "%.2f", result.flowM3h))
                            append(" m³/h, ")
                            append(String.format(Locale.US, "%.1f", result.head))
                            append(" m, ")
                            append(etaLabel)
                            append(")")
                        }.toString(),
                        color = (secondary as List<Color>)[index],
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
                // The duty-point entry is drawn whatever the number of results, in a fixed colour.
                Text(
                    StringResources.localized("● نقطة الطلب (Q, TDH)", "● Duty Point (Q, TDH)"),
                    color = Color(0xFFB44B35),
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // Only the first result's bepAnalysis decides whether the BEP/POR entry appears.
                if (results.firstOrNull()?.bepAnalysis != null) {
                    Text(
                        StringResources.localized("● نقطة BEP ونطاق POR (70%–120%)", "● BEP & POR (70%–120%)"),
                        color = Color(0xFF10B981),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
            }
            else -> {
                // source must be the view model. Each of the first four buttons gets its own
                // action code, and each callback is remembered per view model.
                val viewModel = source as PumpSimulatorViewModel
                OutlinedButton(onClick = remember(viewModel) { ViewModelActionCallback(viewModel, 3) as () -> Unit }, content = ComposableLambdaCache.clearFieldsButton.asComposable())
                OutlinedButton(onClick = remember(viewModel) { ViewModelActionCallback(viewModel, 4) as () -> Unit }, content = ComposableLambdaCache.saveSettingsButton.asComposable())
                OutlinedButton(onClick = remember(viewModel) { ViewModelActionCallback(viewModel, 5) as () -> Unit }, content = ComposableLambdaCache.loadBackupButton.asComposable())
                OutlinedButton(onClick = remember(viewModel) { ViewModelActionCallback(viewModel, 6) as () -> Unit }, content = ComposableLambdaCache.resetSettingsButton.asComposable())
                // secondary is used directly as the click handler, so here it must be a () ->
                // Unit.
                OutlinedButton(onClick = secondary as Function0<Unit>, content = ComposableLambdaCache.shareReportButton.asComposable())
            }
        }
    }
}
