/*
 * Immutable result record that bundles a pump's ratings with the recommended motor, Bedford
 * inverter, sine-wave filter advice and solar array size, and gets equality and copy from the data
 * class.
 */
package com.syromex.calrolin.data

/**
 * selectedMotor and recommendedBedfordInverter are nullable, so a record can hold candidate lists
 * without any single pick.
 */
data class MotorAndInverterRecommendation(
    val pumpModel: String,
    val pumpKw: Double,
    val pumpHp: Double,
    val pumpDiameterInches: Int,
    val recommendedMotorKw: Double,
    val recommendedMotorHp: Double,
    val stepUpNoteAr: String,
    val matchedMotors: List<SubmersibleMotorModel>,
    val selectedMotor: SubmersibleMotorModel?,
    val recommendedInverterKw: Double,
    val recommendedBedfordInverter: BedfordInverterModel?,
    val alternativeBedfordInverters: List<BedfordInverterModel>,
    val sineWaveFilterRecommended: Boolean,
    val sineWaveFilterNoteAr: String,
    val recommendedSolarArrayKwp: Double,
    val estimatedPanels720W: Int
)
