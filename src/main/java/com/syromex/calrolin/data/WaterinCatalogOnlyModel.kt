/*
 * Serializable record of a catalog-only model with its series, manufacturer, diameter, page and
 * reason.
 */
package com.syromex.calrolin.data

import kotlinx.serialization.Serializable

/**
 * When decoded input omits manufacturer, kotlinx.serialization fills in the declared default.
 */
@Serializable
data class WaterinCatalogOnlyModel(
    val model: String,
    val series: String,
    val manufacturer: String = "WATERIN",
    val diameter: Int,
    val page: Int,
    val reason: String,
)
