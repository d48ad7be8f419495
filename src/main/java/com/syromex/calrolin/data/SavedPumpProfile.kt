/*
 * Serializable map of string inputs; defaults: version 2, empty createdAt, no inputs.
 */
package com.syromex.calrolin.data

import kotlinx.serialization.Serializable

@Serializable
data class SavedPumpProfile(
    val version: Int = 2,
    val createdAt: String = "",
    val inputs: Map<String, String> = emptyMap(),
)
