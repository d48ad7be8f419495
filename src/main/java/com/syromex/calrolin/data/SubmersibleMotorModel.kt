package com.syromex.calrolin.data

import kotlinx.serialization.Serializable

/**
 * SubmersibleMotorModel — A submersible motor at a fixed rated power (kW/HP).
 */
@Serializable
data class SubmersibleMotorModel(
    val id: String,
    val brand: String,
    val model: String,
    val nameAr: String,
    val ratedKw: Double,
    val ratedHp: Double,
    val diameterInches: Int = 6,
    val voltageLabel: String = "380–415V 3Φ",
    val frequencyHz: Int = 50,
    val speedRpm: Int = 2900,
    val coolingTypeAr: String = "مائي قابل لإعادة اللف (Water-Filled)",
    val specSummaryAr: String = "",
)
