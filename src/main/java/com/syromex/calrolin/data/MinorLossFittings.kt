/*
 * Holds serializable fitting counts plus an extra value and sums them into one weighted K total;
 * every field defaults to zero, so a default instance totals 0.0.
 */
package com.syromex.calrolin.data

import kotlinx.serialization.Serializable

@Serializable
data class MinorLossFittings(
    val elbows90Count: Int = 0,
    val elbows45Count: Int = 0,
    val gateValvesOpenCount: Int = 0,
    val butterflyValvesCount: Int = 0,
    val checkValveCount: Int = 0,
    val teeThroughCount: Int = 0,
    val teeBranchCount: Int = 0,
    val suctionStrainerCount: Int = 0,
    val reducerCouplingCount: Int = 0,
    val extraCustomK: Double = 0.0
) {
    /**
     * Recomputed on each read as each count times a fixed weight, e.g. two 90° elbows and one
     * check valve give 2 × 0.75 + 2.0 = 3.5.
     */
    val totalKFactor: Double
        get() {
            var k = 0.0
            // Negative counts are treated as zero, so they never lower the total.
            k += (if (elbows90Count >= 0) elbows90Count else 0) * 0.75
            k += (if (elbows45Count >= 0) elbows45Count else 0) * 0.40
            k += (if (gateValvesOpenCount >= 0) gateValvesOpenCount else 0) * 0.19
            k += (if (butterflyValvesCount >= 0) butterflyValvesCount else 0) * 0.45
            k += (if (checkValveCount >= 0) checkValveCount else 0) * 2.0
            k += (if (teeThroughCount >= 0) teeThroughCount else 0) * 0.60
            k += (if (teeBranchCount >= 0) teeBranchCount else 0) * 1.80
            k += (if (suctionStrainerCount >= 0) suctionStrainerCount else 0) * 2.50
            k += (if (reducerCouplingCount >= 0) reducerCouplingCount else 0) * 0.50
            // NaN, infinite, zero or negative extra values add nothing.
            k += if (extraCustomK.isFinite() && extraCustomK > 0) extraCustomK else 0.0
            return k
        }
}
