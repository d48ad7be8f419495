/*
 * Defines the two supported flow units, each with a lookup code and a display label.
 */
package com.syromex.calrolin.data

enum class FlowUnit(val code: String, val label: String) {
    LPM("lmin", "لتر/دقيقة (L/min)"),
    M3H("m3h", "متر مكعب/ساعة (m³/h)");

    companion object {
        /**
         * Matches the code ignoring case, so "M3H" gives M3H; any unmatched code falls back to
         * LPM.
         */
        fun fromCode(code: String): FlowUnit =
            entries.firstOrNull { it.code.equals(code, ignoreCase = true) } ?: LPM
    }
}
