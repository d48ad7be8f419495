/*
 * Lists theme modes, each with a stored code and Arabic label, and maps a code back to its mode.
 */
package com.syromex.calrolin.data

/** ThemeMode — app-wide theme selection. */
enum class ThemeMode(val code: String, val label: String) {
    TIME("time", "تلقائي حسب الساعة"),
    SYSTEM("system", "حسب مظهر الجهاز"),
    MANUAL("manual", "يدوي");

    companion object {
        /**
         * Case-insensitive match, so "SYSTEM" gives SYSTEM; any unmatched code, including an empty
         * one, falls back to TIME.
         */
        fun fromCode(code: String): ThemeMode = entries.firstOrNull { it.code.equals(code, ignoreCase = true) } ?: TIME
    }
}
