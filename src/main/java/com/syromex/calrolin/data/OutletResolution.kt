/*
 * Pairs a nullable outlet and source with a required OutletStatus.
 */
package com.syromex.calrolin.data

data class OutletResolution(
    val outlet: String?,
    val source: String?,
    val status: OutletStatus,
)
