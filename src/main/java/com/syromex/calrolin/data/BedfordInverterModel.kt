package com.syromex.calrolin.data

import kotlinx.serialization.Serializable

/**
 * موديل عاكس من BEDFORD.
 */
@Serializable
data class BedfordInverterModel(
    val id: String,
    val brand: String = "BEDFORD",
    val series: String,
    val model: String,
    val nameAr: String,
    val nameEn: String = "",
    val ratedKw: Double,
    val voltageClass: String = "380V",
    /** ثلاثي الطور أو أحادي (مرجعي). */
    val phaseLabel: String = "3Φ 380–440V",
    val dcInputRange: String = "350–800V DC (MPPT 500–700V)",
    val outputCurrentA: Double = 0.0,
    val hasSineWaveFilter: Boolean = false,
    val specSummaryAr: String = "",
)
