package app.actions

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.calrolin.screen.FlowUnitUpdate
import com.syromex.calrolin.data.FlowUnit
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.state.PumpUiState

/** A chip's click: a flow preset (rate, state, view model) or a number filter (state, number, kind, page state). */
class ValueSelectAction private constructor(
    private val number: Int,
    private val state: MutableState<*>,
    private val viewModel: PumpSimulatorViewModel?,
    private val pageState: MutableIntState?,
) : () -> Unit {
    /** The flow preset [rate] in L/min, set through the view model; [state] is only captured. */
    constructor(rate: Int, state: MutableState<*>, viewModel: PumpSimulatorViewModel) : this(rate, state, viewModel, null)

    /** Selects [number] in [state] and goes back to the first page. */
    constructor(state: MutableState<*>, number: Int, @Suppress("UNUSED_PARAMETER") kind: Int, pageState: MutableIntState) :
        this(number, state, null, pageState)

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        if (viewModel != null) return viewModel.applyFlowPreset(number)
        (state as MutableState<Int?>).value = number
        pageState?.intValue = 0
    }
}

/** The flow unit toggle (kind 8, the only one sent): switches between L/min and m³/h. */
class UiStateAction(private val kind: Int, private val uiState: PumpUiState, private val viewModel: PumpSimulatorViewModel) : () -> Unit {
    override fun invoke() =
        viewModel.updateField(FlowUnitUpdate(if (uiState.unit == FlowUnit.LPM) FlowUnit.M3H else FlowUnit.LPM, 0))
}
