/*
 * Serializable NPSHr curve with an optional scope and a list of points.
 */
package com.syromex.calrolin.data

import kotlinx.serialization.Serializable

/**
 * Omitted points decode as an empty list.
 */
@Serializable
data class CriNpshrCurve(
    val scope: String? = null,
    val points: List<CriNpshrPoint> = emptyList(),
)
