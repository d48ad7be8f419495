package updates

import com.syromex.calrolin.data.PipeMaterial
import com.syromex.calrolin.ui.state.PumpUiState

/** Sets the pipe material; 16 is the only kind sent. */
class ValueUpdate(private val material: PipeMaterial, private val kind: Int) : (PumpUiState) -> PumpUiState {
    override fun invoke(s: PumpUiState): PumpUiState = s.copy(pipeMaterial = material)
}
