package com.syromex.calrolin.data

import kotlinx.serialization.Serializable

/**
 * Every field has a default, so decoding data that omits a field falls back to these values.
 */
@Serializable
data class NpshaInput(
    /** Elevation above sea level, m. */
    val altitudeMeters: Double = 0.0,
    /** Custom atmospheric pressure, bar, or null when not given. */
    val customAtmosphericBar: Double? = null,
    /** Water temperature, °C. */
    val waterTempCelsius: Double = 25.0,
    /** Submergence head, m. */
    val submergenceHeadMeters: Double = 5.0,
    /** Suction-side head loss, m. */
    val suctionLossMeters: Double = 0.3,
)
