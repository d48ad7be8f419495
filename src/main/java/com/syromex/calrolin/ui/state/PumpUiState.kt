/*
 * Holds the whole pump-selection screen state as one immutable value: raw text inputs exactly as
 * typed, lookup lists, the live preview and simulation result, motor and inverter picks,
 * scenarios, theme, modal, toast and progress flags. Inputs stay as strings so partial or invalid
 * text survives editing. toSettingsMap exports them verbatim, with enum choices written as their
 * code, while toSimulationInput parses them into a typed PumpSimulationInput. The parser applies a
 * different rule per field: required numbers become NaN when unreadable, optional lengths and
 * heads become 0.0 when blank, custom sizes become null, and counts and NPSHa values fall back to
 * defaults.
 */
package com.syromex.calrolin.ui.state

import com.syromex.calrolin.data.FlowUnit
import com.syromex.calrolin.data.ManufacturerFilter
import com.syromex.calrolin.data.MinorLossFittings
import com.syromex.calrolin.data.MotorAndInverterRecommendation
import com.syromex.calrolin.data.NpshaInput
import com.syromex.calrolin.data.PipeMaterial
import com.syromex.calrolin.data.ThemeMode
import app.pump.InputSummary
import app.pump.PumpSimulationInput
import app.pump.SimulationResult
import app.main.PumpScreenState

/**
 * Every property has a default, so PumpUiState() is a complete starting state. The default
 * liveSnapshot's flowM3h of 12.0 equals the default 200 L/min times 60 / 1000. All properties are
 * val, so an updated state is a new instance, for example one made with copy().
 */
data class PumpUiState(
    // ── Inputs ────────────────────────────────────────────────────────────────
    val manufacturer:             ManufacturerFilter    = ManufacturerFilter.ALL,
    val depthText:                String                = "80",
    val pipeLengthText:           String                = "80",
    val pipeDiameterChoice:       String                = "auto",
    val customVerticalInnerMmText: String               = "",
    val horizontalPipeLengthText: String                = "0",
    val horizontalPipeDiameterChoice: String            = "auto",
    val customHorizontalInnerMmText: String             = "",
    val pipeMaterial:             PipeMaterial            = PipeMaterial.NOMINAL_SMOOTH,
    val customRoughnessMmText:    String                = "",
    val elbows90CountText:        String                = "0",
    val elbows45CountText:        String                = "0",
    val gateValvesCountText:      String                = "0",
    val checkValvesCountText:     String                = "0",
    val suctionStrainerCountText: String                = "0",
    val teeFittingsCountText:     String                = "0",
    val altitudeMetersText:       String                = "0",
    val waterTempCelsiusText:     String                = "25",
    val submergenceMetersText:    String                = "5",
    val suctionLossMetersText:    String                = "0.3",
    val pumpFamily:               String                = "all",
    val modelSearchFilterText:    String                = "",
    val preferredPowerText:       String                = "auto",
    val flowText:                 String                = "200",
    val unit:                     FlowUnit              = FlowUnit.LPM,
    val flowToleranceChoice:      String                = "auto",
    val pressureText:             String                = "0",
    val lossText:                 String                = "2",
    val purpose:                  String                = "\u0631\u064a \u0632\u0631\u0627\u0639\u064a / \u062e\u0632\u0627\u0646",

    // ── Lookup data ───────────────────────────────────────────────────────────
    val availableFamilies:        List<String>        = emptyList(),
    val validationErrors:         List<String>        = emptyList(),

    // ── Live computed preview ─────────────────────────────────────────────────
    val liveSnapshot:             InputSummary        = InputSummary(
        flowLpm = 200.0, flowM3h = 12.0, totalHeadM = 82.0, nominalDiameterInch = 2.0,
        pipeDiameterMm = 50.8, isAutoDiameter = true, requiredDiameterMm = 53.0,
        pumpModelCount = 0, familyCount = 0,
        npshaM = 14.6, isReady = true,
    ),
    val simulationResult:         SimulationResult?   = null,

    // ── Motor + Inverter recommendation ───────────────────────────────────────
    val motorAndInverterRecommendation: MotorAndInverterRecommendation? = null,
    val manualSelectedMotorId:    String?             = null,
    val manualSelectedBedfordId:  String?             = null,

    // ── Customer/Project Info ─────────────────────────────────────────────────
    val customerNameText:         String               = "",
    val projectLocationText:      String               = "",

    // ── Project Scenarios ────────────────────────────────────────────────────
    val scenarios:                List<ScenarioWithSpecs> = emptyList(),

    // ── Theme mode ────────────────────────────────────────────────────────────
    val themeMode:                ThemeMode            = ThemeMode.MANUAL,
    val manualNight:              Boolean              = false,
    val isSystemDark:             Boolean              = false,

    val showIntroSplash: Boolean = true,

    // ── UI Navigation Screen ──────────────────────────────────────────────────
    val activeModal: PumpScreenState? = null,

    // ── UI Toast Notifications ────────────────────────────────────────────────
    val toastMessage: String? = null,

    // ── Calculation progress indicator ────────────────────────────────────────
    val isCalculating: Boolean = false,
) {
    /** True when night theme should be applied. */
    val isDarkMode: Boolean
        get() = when (themeMode) {
            // Reads the device clock in the default time zone on every access. Hours 0–5 and 18–23
            // count as night, so 05:59 gives true and 06:00 gives false. Nothing here causes a new
            // read when the hour changes.
            ThemeMode.TIME   -> java.util.Calendar.getInstance()
                                    .get(java.util.Calendar.HOUR_OF_DAY)
                                    .let { h -> h < 6 || h >= 18 }
            // Only mirrors the isSystemDark value stored in this state, so it must be updated from
            // outside for this branch to follow the system setting.
            ThemeMode.SYSTEM -> isSystemDark
            // The when has no else branch, so a new ThemeMode constant needs its own case here.
            ThemeMode.MANUAL -> manualNight
        }

    /**
     * Maps all user-facing inputs to their text values, keyed by setting name.
     */
    fun toSettingsMap(): Map<String, String> = mapOf(
        "manufacturer"            to manufacturer.code,
        "depth"                   to depthText,
        "pipeLength"              to pipeLengthText,
        "pipeDiameter"            to pipeDiameterChoice,
        "customVerticalInnerMm"   to customVerticalInnerMmText,
        "horizontalPipeLength"    to horizontalPipeLengthText,
        "horizontalPipeDiameter"  to horizontalPipeDiameterChoice,
        "customHorizontalInnerMm" to customHorizontalInnerMmText,
        "pipeMaterial"            to pipeMaterial.code,
        "customRoughnessMm"       to customRoughnessMmText,
        "elbows90Count"           to elbows90CountText,
        "elbows45Count"           to elbows45CountText,
        "gateValvesCount"         to gateValvesCountText,
        "checkValvesCount"        to checkValvesCountText,
        "suctionStrainerCount"    to suctionStrainerCountText,
        "teeFittingsCount"        to teeFittingsCountText,
        "altitudeMeters"          to altitudeMetersText,
        "waterTempCelsius"        to waterTempCelsiusText,
        "submergenceMeters"       to submergenceMetersText,
        "suctionLossMeters"       to suctionLossMetersText,
        "pumpFamily"              to pumpFamily,
        "modelSearchFilter"       to modelSearchFilterText,
        "preferredPower"          to preferredPowerText,
        "flow"                    to flowText,
        "unit"                    to unit.code,
        "flowTolerance"           to flowToleranceChoice,
        "pressure"                to pressureText,
        "loss"                    to lossText,
        "purpose"                 to purpose,
    )

    /** Parses the text fields into a typed [PumpSimulationInput]. */
    fun toSimulationInput(): PumpSimulationInput {
        // Depth has no fallback: blank or unreadable text yields NaN, so the invalid value reaches
        // the simulation instead of being replaced. Surrounding spaces are trimmed, so " 80 "
        // gives 80.0.
        val depthVal = depthText.trim().toDoubleOrNull() ?: Double.NaN
        // Only blank text triggers the depth fallback; non-blank text that does not parse still
        // gives NaN.
        val pipeLenVal = pipeLengthText.trim().let { t ->
            if (t.isEmpty()) {
                // A blank pipe length takes the depth when that is finite and positive, and 0.0
                // otherwise. Depth "80" gives 80.0, while depth "-5" or "x" gives 0.0.
                if (depthVal.isInfinite() || depthVal.isNaN() || depthVal <= 0.0) 0.0 else depthVal
            } else t.toDoubleOrNull() ?: Double.NaN
        }
        // Blank means no horizontal run (0.0), while non-numeric text becomes NaN, so the two
        // cases remain distinguishable downstream.
        val horizontalPipeLengthVal = horizontalPipeLengthText.trim().let { t ->
            if (t.isEmpty()) 0.0 else t.toDoubleOrNull() ?: Double.NaN
        }
        // Follows the same rule as the horizontal length: "" gives 0.0 but "2,5" gives NaN.
        val pressureVal = pressureText.trim().let { t ->
            if (t.isEmpty()) 0.0 else t.toDoubleOrNull() ?: Double.NaN
        }
        // Follows the same blank-to-0.0, invalid-to-NaN rule; the default "2" parses to 2.0.
        val lossVal = lossText.trim().let { t ->
            if (t.isEmpty()) 0.0 else t.toDoubleOrNull() ?: Double.NaN
        }
        // Blank and unparsable text both map to null, so a typo in the custom inner diameter is
        // treated like no custom value rather than as NaN.
        val parsedCustomVerticalInnerMm = customVerticalInnerMmText.trim()
            .takeIf { it.isNotEmpty() }
            ?.toDoubleOrNull()
        // Uses the same null mapping, independent of horizontalPipeDiameterChoice, which is passed
        // on as raw text.
        val parsedCustomHorizontalInnerMm = customHorizontalInnerMmText.trim()
            .takeIf { it.isNotEmpty() }
            ?.toDoubleOrNull()
        // Parsed whatever pipeMaterial is selected, so a roughness value is passed on even for a
        // non-custom material.
        val parsedCustomRoughnessMm = customRoughnessMmText.trim()
            .takeIf { it.isNotEmpty() }
            ?.toDoubleOrNull()

        // Counts parse as Int, so blank or fractional text such as "1.5" becomes 0, while negative
        // text such as "-1" passes through as -1.
        val fittings = MinorLossFittings(
            elbows90Count        = elbows90CountText.trim().toIntOrNull() ?: 0,
            elbows45Count        = elbows45CountText.trim().toIntOrNull() ?: 0,
            gateValvesOpenCount  = gateValvesCountText.trim().toIntOrNull() ?: 0,
            checkValveCount      = checkValvesCountText.trim().toIntOrNull() ?: 0,
            suctionStrainerCount = suctionStrainerCountText.trim().toIntOrNull() ?: 0,
            teeThroughCount      = teeFittingsCountText.trim().toIntOrNull() ?: 0,
        )
        // Unreadable NPSHa fields fall back to 0 m altitude, 25 °C, 5 m submergence and 0.3 m
        // suction loss. These are the same values as the text defaults above, so clearing a field
        // acts like restoring its default.
        val npshaInput = NpshaInput(
            altitudeMeters  = altitudeMetersText.trim().toDoubleOrNull() ?: 0.0,
            waterTempCelsius = waterTempCelsiusText.trim().toDoubleOrNull() ?: 25.0,
            submergenceHeadMeters = submergenceMetersText.trim().toDoubleOrNull() ?: 5.0,
            suctionLossMeters = suctionLossMetersText.trim().toDoubleOrNull() ?: 0.3,
        )
        // "auto" leaves the power choice open
        val preferredPowerVal = if (preferredPowerText == "auto") null else preferredPowerText.toDoubleOrNull()

        // Arguments are positional, so their order must match PumpSimulationInput's parameters.
        // Swapping two values of the same type, such as pressureVal and lossVal, would still
        // compile. Flow is passed in the selected unit without conversion, and unreadable flow
        // text becomes NaN. preferredPowerVal is null both for "auto" and for any text that does
        // not parse.
        return PumpSimulationInput(
            manufacturer,
            depthVal,
            pipeLenVal,
            pipeDiameterChoice,
            parsedCustomVerticalInnerMm,
            horizontalPipeLengthVal,
            horizontalPipeDiameterChoice,
            parsedCustomHorizontalInnerMm,
            pipeMaterial,
            parsedCustomRoughnessMm,
            fittings,
            npshaInput,
            false,
            pumpFamily,
            preferredPowerVal,
            flowText.trim().toDoubleOrNull() ?: Double.NaN,
            unit,
            flowToleranceChoice,
            pressureVal,
            lossVal,
            purpose,
        )
    }
}
