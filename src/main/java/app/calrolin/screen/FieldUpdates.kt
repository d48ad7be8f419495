package app.calrolin.screen

import com.syromex.calrolin.data.FlowUnit
import com.syromex.calrolin.ui.state.PumpUiState

/** The two quick text fields: kind 1 is the water depth, 0 the well pipe length. */
class StringFieldUpdate(private val text: String, private val kind: Int) : (PumpUiState) -> PumpUiState {
    override fun invoke(s: PumpUiState): PumpUiState =
        if (kind == 1) s.copy(depthText = text) else s.copy(pipeLengthText = text)
}

/** Sets the flow unit; 0 is the only kind sent. */
class FlowUnitUpdate(private val unit: FlowUnit, private val kind: Int) : (PumpUiState) -> PumpUiState {
    override fun invoke(s: PumpUiState): PumpUiState = s.copy(unit = unit)
}
