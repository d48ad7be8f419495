/*
 * One flow-to-efficiency sample; both fields lack defaults, so decoding fails if either key is
 * missing.
 */
package com.syromex.calrolin.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CriEfficiencyPoint(
    @SerialName("flow_m3_h") val flowM3h: Double,
    @SerialName("efficiency_pct") val efficiencyPct: Double,
)
