package com.syromex.calrolin.data

/**
 * نتائج تحليل BEP.
 */
data class BepAnalysis(
    val bepFlowLpm: Double,
    val bepFlowM3h: Double,
    val bepEfficiencyPct: Double,
    val bepHeadM: Double?,
    val operatingRatioToBep: Double,
    val withinPreferredOperatingRegion: Boolean,
    val operatingRegionStatusText: String,
)
