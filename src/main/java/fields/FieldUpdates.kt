/*
 * Builds state updates that take a PumpUiState and return a copy with one text field replaced;
 * every other field keeps the value it had. Each update holds its text and kind, fixed at
 * construction, so the same update can be applied to any later state.
 */
package fields

import com.syromex.calrolin.ui.state.PumpUiState

/**
 * Sets one text field. kind is the field's place among PumpUiState's text fields in declaration
 * order, counted from 1: 1 depth … 26 purpose, 27 customer name, 28 project location.
 */
class FieldTextUpdate(private val text: String, private val kind: Int) : (PumpUiState) -> PumpUiState {
    /**
     * Each kind maps to one field: with kind 22 and text "5", only flowText becomes "5".
     */
    override fun invoke(s: PumpUiState): PumpUiState = when (kind) {
        1 -> s.copy(depthText = text)
        2 -> s.copy(pipeLengthText = text)
        // Choice fields hold their selection as text too.
        3 -> s.copy(pipeDiameterChoice = text)
        4 -> s.copy(customVerticalInnerMmText = text)
        5 -> s.copy(horizontalPipeLengthText = text)
        6 -> s.copy(horizontalPipeDiameterChoice = text)
        7 -> s.copy(customHorizontalInnerMmText = text)
        8 -> s.copy(customRoughnessMmText = text)
        9 -> s.copy(elbows90CountText = text)
        10 -> s.copy(elbows45CountText = text)
        11 -> s.copy(gateValvesCountText = text)
        12 -> s.copy(checkValvesCountText = text)
        13 -> s.copy(suctionStrainerCountText = text)
        14 -> s.copy(teeFittingsCountText = text)
        15 -> s.copy(altitudeMetersText = text)
        16 -> s.copy(waterTempCelsiusText = text)
        17 -> s.copy(submergenceMetersText = text)
        18 -> s.copy(suctionLossMetersText = text)
        19 -> s.copy(pumpFamily = text)
        20 -> s.copy(modelSearchFilterText = text)
        21 -> s.copy(preferredPowerText = text)
        22 -> s.copy(flowText = text)
        23 -> s.copy(flowToleranceChoice = text)
        24 -> s.copy(pressureText = text)
        25 -> s.copy(lossText = text)
        26 -> s.copy(purpose = text)
        // After 27, the final branch catches 28 and any number outside 1 to 27, such as 0 or 29,
        // and sets projectLocationText.
        27 -> s.copy(customerNameText = text)
        else -> s.copy(projectLocationText = text)
    }
}

/** Sets the flow text; 29 is the only kind sent. */
class IndexedFieldUpdate(private val text: String, private val kind: Int) : (PumpUiState) -> PumpUiState {
    /**
     * Whatever the kind, the update replaces flowText and keeps every other field.
     */
    override fun invoke(s: PumpUiState): PumpUiState = s.copy(flowText = text)
}
