/*
 * Maps the unit-suffixed serialized keys to size and weight fields; both size fields go through
 * DoubleOrListSerializer to become lists, and each field defaults to empty or null when its key is
 * missing.
 */
package com.syromex.calrolin.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class CriDimensions(
    @SerialName("overallDiameter_mm")
    @Serializable(with = DoubleOrListSerializer::class)
    val overallDiameterMm: List<Double> = emptyList(),
    @SerialName("outletSize_mm")
    @Serializable(with = DoubleOrListSerializer::class)
    val outletSizeMm: List<Double> = emptyList(),
    @SerialName("length_H_mm")
    val lengthHMm: Double? = null,
    @SerialName("netWeight_kg")
    val netWeightKg: Double? = null,
)
