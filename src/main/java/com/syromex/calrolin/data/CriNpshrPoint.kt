/*
 * Serializable pair of doubles read from the JSON keys flow_m3_h and npshr_m.
 */
package com.syromex.calrolin.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CriNpshrPoint(
    @SerialName("flow_m3_h") val flowM3h: Double,
    @SerialName("npshr_m") val npshrM: Double,
)
