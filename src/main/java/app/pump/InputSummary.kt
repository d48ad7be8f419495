package app.pump

import kotlin.math.PI

/**
 * Live preview of the inputs, built positionally by HydraulicCalculator.summarizeInput.
 */
data class InputSummary(
    val flowLpm: Double,
    val flowM3h: Double,
    val totalHeadM: Double,
    val nominalDiameterInch: Double,
    val pipeDiameterMm: Double,
    val isAutoDiameter: Boolean,
    val requiredDiameterMm: Double,
    val pumpModelCount: Int,
    val familyCount: Int,
    val npshaM: Double,
    val isReady: Boolean,
) {
    val flowLps: Double get() = flowLpm / 60.0
    val velocityMps: Double
        get() = if (pipeDiameterMm > 0.0) flowM3h / 3600.0 / (PI * (pipeDiameterMm / 1000.0).let { it * it } / 4.0) else 0.0
    // 10.2 m of water column per bar, as the calculator uses.
    val designPressureBar: Double get() = totalHeadM / 10.2
}
