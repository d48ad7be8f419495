/*
 * Immutable record of a suction-side NPSH check, holding each head term, available and required
 * NPSH, and the cavitation status.
 */
package com.syromex.calrolin.data

/**
 * npshrM, npshrSource and safetyMarginM are nullable, so a record can exist without a
 * required-NPSH value.
 */
data class NpshEvaluation(
    val atmosphericPressureBar: Double,
    val atmosphericHeadM: Double,
    val waterTempCelsius: Double,
    val vaporPressureKpa: Double,
    val vaporHeadM: Double,
    val submergenceHeadM: Double,
    val suctionLossM: Double,
    val npshaM: Double,
    val npshrM: Double?,
    val npshrSource: String?,
    val safetyMarginM: Double?,
    val status: CavitationRiskStatus
)
