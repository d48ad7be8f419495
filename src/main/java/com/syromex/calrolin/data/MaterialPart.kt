/*
 * Serializable pairing of a part name with its material.
 */
package com.syromex.calrolin.data

import kotlinx.serialization.Serializable

@Serializable
data class MaterialPart(
    val part: String,
    val material: String
)
