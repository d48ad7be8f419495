/*
 * Groups efficiency points under optional scope and measurement labels; missing points decode as
 * an empty list.
 */
package com.syromex.calrolin.data

import kotlinx.serialization.Serializable

@Serializable
data class CriEfficiencyCurve(
    val scope: String? = null,
    val measurement: String? = null,
    val points: List<CriEfficiencyPoint> = emptyList(),
)
