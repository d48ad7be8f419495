/*
 * Holds one pump model's catalogue data as an immutable record that kotlinx.serialization can
 * encode and decode; only model and series are required.
 */
package com.syromex.calrolin.data

import kotlinx.serialization.Serializable

/**
 * When decoding, any property that has a default may be absent from the input and takes that
 * default, so the nullable fields become null and the lists become empty.
 */
@Serializable
data class PumpModel(
    val model: String,
    val series: String,
    val diameter: Int = 0,
    val page: Int = 0,
    val kw: Double = 0.0,
    val hp: Double = 0.0,
    val q: List<Double> = emptyList(),
    val h: List<Double> = emptyList(),
    val manufacturer: String = "GM GENERAL",
    val frequencyHz: Int? = null,
    val speedRpm: Int? = null,
    val chartHeadingSpeedRpm: Int? = null,
    val dimensions: CriDimensions? = null,
    val dimensionSourcePdfPage: Int? = null,
    val dimensionDataStatus: String? = null,
    val cableGuardConfiguration: String? = null,
    val familyPerformanceChartPages: List<Int> = emptyList(),
    val performanceSourcePages: List<Int> = emptyList(),
    val selectionStatus: String? = null
)
