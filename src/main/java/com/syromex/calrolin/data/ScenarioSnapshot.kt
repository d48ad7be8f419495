/*
 * Records one scenario as string fields plus a map of raw inputs, encoded and decoded through
 * kotlinx.serialization.
 */
package com.syromex.calrolin.data

import kotlinx.serialization.Serializable

/**
 * Encoded data that lacks savedInputs still decodes, taking the empty-map default.
 */
@Serializable
data class ScenarioSnapshot(
    val id: String,
    val time: String,
    val company: String,
    val family: String,
    val flow: String,
    val depth: String,
    val tdh: String,
    val pipe: String,
    val power: String,
    val model: String,
    val point: String,
    val head: String,
    val eta: String,
    val motor: String,
    val status: String,
    val savedInputs: Map<String, String> = emptyMap()
)
