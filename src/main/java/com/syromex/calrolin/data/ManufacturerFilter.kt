/*
 * Lists the selectable manufacturer filters, each with a lookup code, a display name and a
 * subtitle, plus an ALL entry. The companion lookup turns a stored or passed code back into an
 * entry.
 */
package com.syromex.calrolin.data

enum class ManufacturerFilter(
    val code: String,
    val displayName: String,
    val subtitle: String
) {
    GM("gm", "GM GENERAL", "GM GENERAL — اختيار أولي باستخدام جداول الأداء للسلاسل القياسية ومضخات Jacket"),
    SAH("sah", "FP GENERAL", "FP GENERAL — قاعدة أداء مستقلة من الكتالوج الإيطالي المرفق (50 Hz)"),
    WATERIN("waterin", "WATERIN", "WATERIN — Stainless Steel Submersible Pumps, 50 Hz"),
    CRI("cri", "C.R.I. Pumps", "C.R.I. Pumps — 6-inch and 8-inch stainless-steel submersible pumps, 50 Hz"),
    ALL("all", "جميع الشركات", "بحث شامل في قواعد GM GENERAL وFP GENERAL وWATERIN وC.R.I. المتاحة");

    companion object {
        /**
         * Compares codes ignoring case, so "WATERIN" yields WATERIN. Unknown codes default to ALL
         * instead of failing, so callers never get null.
         */
        fun fromCode(code: String): ManufacturerFilter =
            entries.firstOrNull { it.code.equals(code, ignoreCase = true) } ?: ALL
    }
}
