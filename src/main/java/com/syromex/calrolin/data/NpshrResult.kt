/*
 * Bundles a nullable value and chart with a required source string.
 */
package com.syromex.calrolin.data

data class NpshrResult(
    val value: Double?,
    val chart: CriFamilyChart?,
    val source: String,
)
