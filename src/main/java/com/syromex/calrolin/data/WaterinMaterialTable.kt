package com.syromex.calrolin.data

import kotlinx.serialization.Serializable

/**
 * A WATERIN materials table: the families it covers, its catalogue page, a note and its rows of
 * cells.
 */
@Serializable
data class WaterinMaterialTable(
    val families: List<String> = emptyList(),
    val catalogPage: Int = 0,
    val note: String = "",
    val rows: List<List<String>> = emptyList(),
)
