package app.pump

import com.syromex.calrolin.data.NpshEvaluation
import com.syromex.calrolin.data.OutletResolution

/**
 * One calculation's outcome, built positionally by HydraulicCalculator.selectPumps. candidates are
 * the ranked list (up to 12 strict matches, or the 8 nearest when none is strict); topCandidates
 * are the 8 nearest by head.
 */
data class SimulationResult(
    val flowM3h: Double,
    val flowLpm: Double,
    val headM: Double,
    val headToleranceM: Double,
    val flowToleranceLpm: Double,
    val isAutoFlowTolerance: Boolean,
    val preferredPowerKw: Double?,
    val pipeSizing: PipeSizingResult,
    val horizontalPipeSizing: PipeSizingResult,
    val minorLossM: Double,
    val manualLossM: Double,
    val headLossM: Double,
    val outletPressureBar: Double,
    val outletHeadM: Double,
    val npshEvaluation: NpshEvaluation,
    val pipeVelocityNote: String,
    val candidates: List<PumpCandidateResult>,
    val topCandidates: List<PumpCandidateResult>,
    val isFallback: Boolean,
    val outOfRangeCount: Int,
    val outletMatch: OutletResolution,
) {
    val totalHeadM: Double get() = headM
    val rankedCandidates: List<PumpCandidateResult> get() = candidates
}
