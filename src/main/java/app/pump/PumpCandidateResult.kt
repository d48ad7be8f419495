/*
 * Holds thirty-two read-only values for one candidate, including a PumpModel and a
 * ScoreComponents, as an immutable record; Kotlin generates equality, hashing and copy from them
 * all.
 */
package app.pump

import com.syromex.calrolin.data.BepAnalysis
import com.syromex.calrolin.data.EfficiencyEvidence
import com.syromex.calrolin.data.NpshEvaluation
import com.syromex.calrolin.data.PumpModel

/**
 * Nothing here ties efficiency to efficiencyKnown, or score to hydraulicScore. Their agreement
 * depends on whichever code builds the record. Seven properties are nullable and none has a
 * default.
 */
data class PumpCandidateResult(
    val npshr: Double?,
    val npshrSource: String?,
    val npshEvaluation: NpshEvaluation,
    val bepAnalysis: BepAnalysis?,
    val series: String,
    val model: String,
    val diameter: Int,
    val head: Double,
    val margin: Double,
    val kw: Double,
    val hp: Double,
    val exact: Boolean,
    val isFallback: Boolean,
    val unavailableReason: String?,
    val outOfPublishedFlowRangeWarning: String?,
    val pump: PumpModel,
    val flowM3h: Double,
    val flowLpm: Double,
    val flowDiffLpm: Double,
    val flowDiffM3h: Double,
    val efficiency: Double?,
    val efficiencyKnown: Boolean,
    val efficiencySource: String,
    val headError: Double,
    val withinFlowTolerance: Boolean,
    val withinHeadTolerance: Boolean,
    val score: Double?,
    val hydraulicScore: Double,
    val scoreComponents: ScoreComponents,
    val efficiencyEvidence: EfficiencyEvidence,
    val operatingRangeLabel: String,
    val rankReason: String
)
