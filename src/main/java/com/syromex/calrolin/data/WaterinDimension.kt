package com.syromex.calrolin.data

import kotlinx.serialization.Serializable

/**
 * Catalogue dimensions and weights of a pump model.
 */
@Serializable
data class WaterinDimension(
    val model: String,
    val series: String,
    val manufacturer: String = "WATERIN",
    val dMm: Double? = null,
    val dDoubleMm: Double? = null,
    val lengthMm: Double? = null,
    val pumpWeightKg: Double? = null,
    val packedWeightKg: Double? = null,
    val catalogPrintedPage: Int? = null,
    val outlet: String = "",
    val notes: String = "",
)
