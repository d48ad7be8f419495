/*
 * Packs fifteen read-only values into one immutable record with no logic beyond Kotlin's generated
 * members.
 */
package app.pump

import com.syromex.calrolin.data.PipeMaterial

/**
 * Generated equality covers every property, and Double properties compare so that NaN equals NaN.
 */
data class PipeSizingResult(
    val nominalInches: Double,
    val isAuto: Boolean,
    val pipeMaterial: PipeMaterial,
    val roughnessMm: Double,
    val suggestedMm: Double,
    val suggestedInches: Double,
    val nominalDiameterMm: Double,
    val actualInnerDiameterMm: Double,
    val velocityMs: Double,
    val reynolds: Double,
    val frictionFactor: Double,
    val majorFrictionLossM: Double,
    val minorFittingsLossM: Double,
    val totalKFactor: Double,
    val headLossM: Double
)
