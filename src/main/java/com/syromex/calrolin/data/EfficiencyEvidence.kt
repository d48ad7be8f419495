/*
 * Holds an evidence tier and confidence with a label and optional source company and page.
 */
package com.syromex.calrolin.data

data class EfficiencyEvidence(
    val tier: EvidenceTier,
    val confidence: Double,
    val label: String,
    val sourceCompany: String? = null,
    val sourcePage: String? = null,
    val isEstimatedGraphRead: Boolean = true
)
