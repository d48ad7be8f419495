/*
 * Serializable curve data in which every field has a default, so missing JSON keys still decode.
 */
package com.syromex.calrolin.data

import kotlinx.serialization.Serializable

@Serializable
data class EfficiencyCurve(
    val etaMax: Double? = null,
    val axisMaxLpm: Double? = null,
    val catalogPage: Int = 0,
    val points: List<List<Double>> = emptyList(),
)
