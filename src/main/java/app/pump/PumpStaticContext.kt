package app.pump

import com.syromex.calrolin.data.EfficiencyEvidence

/**
 * minFlowLpm and maxFlowLpm are in litres per minute, the curve bounds minFlowM3h and maxFlowM3h in
 * m³/h; rangeWarning is optional.
 */
data class PumpStaticContext(
    val isCri: Boolean,
    val minFlowLpm: Double,
    val maxFlowLpm: Double,
    val rangeWarning: String?,
    val efficiencyNote: String,
    val evidence: EfficiencyEvidence,
    val minFlowM3h: Double,
    val maxFlowM3h: Double,
    val flowRangeM3h: Double,
    val powerScore: Double,
)
