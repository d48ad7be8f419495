package app.pump

/**
 * flowLpm is in litres per minute; score may be null, unlike hydraulicScore.
 */
data class FlowEvalPoint(
    val flowLpm: Double,
    val operatingQ: Double,
    val head: Double,
    val eta: Double?,
    val etaKnown: Boolean,
    val flowDiffLpm: Double,
    val headError: Double,
    val withinHeadTolerance: Boolean,
    val etaPts: Double?,
    val headPts: Double,
    val flowPts: Double,
    val powerPts: Double,
    val envelopePts: Double,
    val score: Double?,
    val hydraulicScore: Double,
    val kw: Double,
    val exact: Boolean
)
