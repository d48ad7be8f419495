/*
 * Draws one of four Compose contents chosen by kind, and each reads a different thing out of the
 * same untyped MutableState: battery-type chips, a field-guidance block, a pump summary card, or a
 * well cross-section diagram. The branches cast either the host scope or the state value, so a
 * caller that pairs a kind with the wrong state value or scope gets a ClassCastException during
 * composition.
 */
package app.chart

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import actions.ParamAction
import app.panels.OffsetFactory
import app.diagram.WellCrossSectionDiagram
import app.calrolin.screen.FieldGuidanceInfo
import com.dalvelio.calrolin.ai.BatteryChemistry
import app.main.StateAction
import com.syromex.calrolin.ui.state.PumpUiState

/** Composable content shared by several sections; [kind] selects which one is drawn from [state]. */
@OptIn(ExperimentalLayoutApi::class)
class SizingSectionLambda(
    val state: MutableState<*>,
    val kind: Int,
) : @Composable (Any?) -> Unit {
    @Composable
    override fun invoke(p1: Any?) {
        // Kinds 0, 1 and 2 have their own branches, and every other value, negative ones included,
        // falls to the diagram branch.
        when (kind) {
            0 -> {
                // kind 0 must be hosted in a FlowRow; state.value is compared against every
                // BatteryChemistry, so it must hold one or nothing shows selected.
                val flowScope = p1 as FlowRowScope
                with(flowScope) {
                    BatteryChemistry.entries.forEach { option ->
                        val selected = state.value == option
                        // remember keyed on state and option keeps one ParamAction per chip across
                        // recompositions and builds a new one only if either key changes.
                        FilterChip(
                            selected = selected,
                            onClick = remember(state, option) {
                                ParamAction(3, option, state)
                            },
                            label = { Text(option.labelAr, maxLines = 1) },
                        )
                    }
                }
            }
            1 -> {
                // The nullable cast lets a null value draw nothing, but a non-null value of
                // another type throws.
                val guidance = state.value as FieldGuidanceInfo?
                if (guidance != null) {
                    OffsetFactory.fieldGuidance(
                        guidance, null,
                        remember(state) {
                            // The handler is remembered per state holder, so recompositions reuse
                            // the same StateAction instance.
                            StateAction(state, 8) as () -> Unit
                        },
                    )
                }
            }
            2 -> {
                // This cast only makes sure the branch is hosted in a lazy list item, and the
                // scope is not used after it.
                p1 as LazyItemScope
                app.cards.OffsetFactory.PumpSummaryCard(state.value as PumpUiState)
            }
            else -> {
                p1 as LazyItemScope
                val calculationState = state.value as PumpUiState
                WellCrossSectionDiagram(
                    pumpDepthMeters = calculationState.depthText.toDoubleOrNull() ?: 0.0,
                    flowLps = calculationState.liveSnapshot.flowLps,
                    velocityMps = calculationState.liveSnapshot.velocityMps,
                    pipeDiameterMm = calculationState.liveSnapshot.pipeDiameterMm,
                    lossMeters = calculationState.lossText.toDoubleOrNull() ?: 0.0,
                    waterStaticHeadMeters = (calculationState.pressureText.toDoubleOrNull() ?: 0.0) * 10.2,
                    designPressureBar = calculationState.liveSnapshot.designPressureBar,
                )
            }
        }
    }
}
