package com.syromex.calrolin.data

/**
 * Callers may omit familyLevel and criChart; they default to false and null.
 */
data class EfficiencyCurveInfo(
    val curve: EfficiencyCurve,
    val curveFamily: String,
    val transferred: Boolean,
    val sourceCompany: String,
    val familyLevel: Boolean = false,
    /**
     * Optional CRI family chart attached to this info; null when none is available.
     */
    val criChart: CriFamilyChart? = null,
)
