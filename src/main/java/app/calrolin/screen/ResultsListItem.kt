/*
 * Supplies one lazy list item for the pump results, and branch picks what is drawn: 0 a
 * recommendation card, 1 the Bedford inverter list, anything else the submersible motor list.
 * Every branch reads the current PumpUiState from uiState when it draws, builds its callbacks from
 * the view model, and hands data and callbacks to a chart function through composer.compose.
 * Callbacks are kept in remembered slots, each inside its own replace group, and are rebuilt only
 * when the composer sees a different view model instance or the slot is still empty.
 */
package app.calrolin.screen

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import app.chart.bedfordInvertersSection
import app.chart.recommendationCard
import app.chart.submersibleMotorsSection
import app.chart.ViewModelActionCallback
import com.syromex.calrolin.data.BedfordInverterModel
import com.syromex.calrolin.data.MotorAndInverterRecommendation
import com.syromex.calrolin.data.SubmersibleMotorModel
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.state.PumpUiState
import app.util.compose

/**
 * Lazy list item content, chosen by [branch]:
 *
 * 0 — recommendation card (only when a recommendation exists)
 * 1 — Bedford inverter picker section
 * else — submersible motor picker section
 *
 * Each callback is remembered and recreated only when the view model instance changes.
 */
class ResultsListItem(
    private val branch: Int,
    private val uiState: MutableState<PumpUiState>,
    private val viewModel: PumpSimulatorViewModel,
) : Function3<LazyItemScope, Composer, Int, Unit> {

    /**
     * Builds the recommendation card item, because branch defaults to 0.
     */
    constructor(uiState: MutableState<PumpUiState>, viewModel: PumpSimulatorViewModel) : this(0, uiState, viewModel)

    override fun invoke(scope: LazyItemScope, composer: Composer, changed: Int) {
        when (branch) {
            0 -> {
                // The body is bypassed only when changed masked with 17 is exactly 16 and
                // composer.skipping is true. For example, changed = 16 can bypass, while 17 or 0 always
                // renders.
                if (changed and 17 == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // Read through .value, so each draw uses the state as it is at that moment.
                    val recommendation: MotorAndInverterRecommendation? =
                        uiState.value.motorAndInverterRecommendation
                    // With no recommendation this branch emits no content at all, and none of the
                    // four handlers is created.
                    if (recommendation != null) {
                        composer.startReplaceGroup(1872763592)
                        val viewModelRef = this.viewModel
                        // Compared with the instance seen in the previous composition. Each of the
                        // four handler slots below runs its own check, so all four are replaced
                        // together when the view model changes.
                        val tdhHandlerStale = composer.changedInstance(viewModelRef)
                        var cachedHandler = composer.rememberedValue()
                        // A new handler is built only when the view model differs or the cached
                        // slot still holds Composer.Empty. Otherwise the same instance is reused across
                        // recompositions.
                        if (tdhHandlerStale || cachedHandler === Composer.Empty) {
                            // PumpActionHandler with code 2, and with code 3 below, becomes a
                            // one-argument callback, kept as onOpenTdh and onOpenFlow. Codes 12
                            // and 13 further down give the no-argument ViewModelActionCallback
                            // values.
                            cachedHandler = PumpActionHandler(viewModelRef, 2)
                            composer.updateRememberedValue(cachedHandler)
                        }
                        // The cast is needed because rememberedValue returns Any?. This slot holds
                        // only what this block stored, a PumpActionHandler, since the
                        // Composer.Empty case is replaced above.
                        @Suppress("UNCHECKED_CAST") val onOpenTdh = cachedHandler as Function1<Any?, Unit>
                        composer.endReplaceGroup()
                        composer.startReplaceGroup(1872766290)
                        val flowHandlerStale = composer.changedInstance(viewModelRef)
                        var cachedHandler2 = composer.rememberedValue()
                        if (flowHandlerStale || cachedHandler2 === Composer.Empty) {
                            cachedHandler2 = PumpActionHandler(viewModelRef, 3)
                            composer.updateRememberedValue(cachedHandler2)
                        }
                        @Suppress("UNCHECKED_CAST") val onOpenFlow = cachedHandler2 as Function1<Any?, Unit>
                        composer.endReplaceGroup()
                        composer.startReplaceGroup(1872769409)
                        val bedfordHandlerStale = composer.changedInstance(viewModelRef)
                        var cachedHandler3 = composer.rememberedValue()
                        if (bedfordHandlerStale || cachedHandler3 === Composer.Empty) {
                            cachedHandler3 = ViewModelActionCallback(viewModelRef, 12)
                            composer.updateRememberedValue(cachedHandler3)
                        }
                        @Suppress("UNCHECKED_CAST") val onSelectBedford = cachedHandler3 as Function0<Unit>
                        composer.endReplaceGroup()
                        composer.startReplaceGroup(1872773024)
                        val motorHandlerStale = composer.changedInstance(viewModelRef)
                        var cachedHandler4 = composer.rememberedValue()
                        if (motorHandlerStale || cachedHandler4 === Composer.Empty) {
                            cachedHandler4 = ViewModelActionCallback(viewModelRef, 13)
                            composer.updateRememberedValue(cachedHandler4)
                        }
                        @Suppress("UNCHECKED_CAST") val onSelectMotor = cachedHandler4 as Function0<Unit>
                        composer.endReplaceGroup()
                        // The four callbacks go to recommendationCard in a fixed order: TDH, flow,
                        // Bedford selection, motor selection.
                        composer.compose { recommendationCard(recommendation, onOpenTdh, onOpenFlow, onSelectBedford, onSelectMotor) }
                    }
                }
            }

            1 -> {
                if (changed and 17 == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val viewModelRef = this.viewModel
                    // The repository's full inverter list is shown, not only the recommended
                    // inverter.
                    val inverters: List<BedfordInverterModel> = viewModelRef.repository.bedfordInverters
                    // The recommended inverter wins over the manual choice.
                    val selectedId = uiState.value.motorAndInverterRecommendation
                        ?.recommendedBedfordInverter?.id ?: uiState.value.manualSelectedBedfordId
                    // For example, if the recommendation names an inverter with id X and the
                    // manual choice is Y, the section marks X. With no recommendation, or one with
                    // no recommended inverter, it falls back to Y.
                    composer.startReplaceGroup(809044851)
                    val selectHandlerStale = composer.changedInstance(viewModelRef)
                    var cachedHandler = composer.rememberedValue()
                    if (selectHandlerStale || cachedHandler === Composer.Empty) {
                        // Code 4 gives the one-argument handler for picking an inverter; code 14
                        // below gives the no-argument clear callback.
                        cachedHandler = PumpActionHandler(viewModelRef, 4)
                        composer.updateRememberedValue(cachedHandler)
                    }
                    @Suppress("UNCHECKED_CAST") val onSelect = cachedHandler as Function1<Any?, Unit>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(809047905)
                    val clearHandlerStale = composer.changedInstance(viewModelRef)
                    var cachedHandler2 = composer.rememberedValue()
                    if (clearHandlerStale || cachedHandler2 === Composer.Empty) {
                        cachedHandler2 = ViewModelActionCallback(viewModelRef, 14)
                        composer.updateRememberedValue(cachedHandler2)
                    }
                    @Suppress("UNCHECKED_CAST") val onClear = cachedHandler2 as Function0<Unit>
                    composer.endReplaceGroup()
                    // selectedId can differ from the user's manual pick, since the recommendation
                    // overrides it.
                    composer.compose { bedfordInvertersSection(inverters, selectedId, onSelect, onClear) }
                }
            }

            else -> {
                if (changed and 17 == 16 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val viewModelRef = this.viewModel
                    // Mirrors the inverter branch, with the motor catalogue, handler codes 5 and
                    // 15 and the recommendation's selectedMotor.
                    val motors: List<SubmersibleMotorModel> = viewModelRef.repository.submersibleMotors
                    // The recommended motor wins over the manual choice.
                    val selectedId = uiState.value.motorAndInverterRecommendation
                        ?.selectedMotor?.id ?: uiState.value.manualSelectedMotorId
                    composer.startReplaceGroup(809064937)
                    val selectHandlerStale = composer.changedInstance(viewModelRef)
                    var cachedHandler = composer.rememberedValue()
                    if (selectHandlerStale || cachedHandler === Composer.Empty) {
                        cachedHandler = PumpActionHandler(viewModelRef, 5)
                        composer.updateRememberedValue(cachedHandler)
                    }
                    @Suppress("UNCHECKED_CAST") val onSelect = cachedHandler as Function1<Any?, Unit>
                    composer.endReplaceGroup()
                    composer.startReplaceGroup(809067682)
                    val clearHandlerStale = composer.changedInstance(viewModelRef)
                    var cachedHandler2 = composer.rememberedValue()
                    if (clearHandlerStale || cachedHandler2 === Composer.Empty) {
                        cachedHandler2 = ViewModelActionCallback(viewModelRef, 15)
                        composer.updateRememberedValue(cachedHandler2)
                    }
                    @Suppress("UNCHECKED_CAST") val onClear = cachedHandler2 as Function0<Unit>
                    composer.endReplaceGroup()
                    // Motors, the selected id and both callbacks are handed over in the same order
                    // as in the inverter section.
                    composer.compose { submersibleMotorsSection(motors, selectedId, onSelect, onClear) }
                }
            }
        }
    }
}
