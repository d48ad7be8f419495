package app.pump

/**
 * flowLpm is in litres per minute; totalScore may be null, unlike hydraulicScorePercent.
 */
data class FlowEvalPoint(
    val flowLpm: Double,
    val flowM3h: Double,
    val headM: Double,
    val efficiency: Double?,
    val hasEfficiency: Boolean,
    val flowDiff: Double,
    val headDiff: Double,
    val withinHeadTolerance: Boolean,
    val efficiencyScore: Double?,
    val headScore: Double,
    val flowScore: Double,
    val powerScore: Double,
    val marginScore: Double,
    val totalScore: Double?,
    val hydraulicScorePercent: Double,
    val kw: Double,
    val isInRangeSearch: Boolean
)
