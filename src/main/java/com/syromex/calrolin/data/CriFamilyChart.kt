/*
 * Links a series family and diameter to its chart pages and optional curves.
 */
package com.syromex.calrolin.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Key nominalFlow_m3_h fills nominalFlowM3h; omitted optional fields decode as null.
 */
@Serializable
data class CriFamilyChart(
    val seriesFamily: String,
    val diameter: Int,
    val pdfPage: Int,
    val printedPage: Int,
    @SerialName("nominalFlow_m3_h") val nominalFlowM3h: Double? = null,
    val efficiencyCurve: CriEfficiencyCurve? = null,
    val npshrCurve: CriNpshrCurve? = null,
)
