package app.pump

import com.syromex.calrolin.data.EfficiencyEvidence

/**
 * qMinLpm and qMaxLpm are in litres per minute; outOfRangeWarn is optional.
 */
data class PumpStaticContext(
    val isCri: Boolean,
    val qMinLpm: Double,
    val qMaxLpm: Double,
    val outOfRangeWarn: String?,
    val effSource: String,
    val evidence: EfficiencyEvidence,
    val low: Double,
    val high: Double,
    val span: Double,
    val powerPts: Double,
)
