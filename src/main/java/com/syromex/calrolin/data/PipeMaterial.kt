package com.syromex.calrolin.data

/**
 * Pipe material: absolute roughness and the inner bore of each nominal size (inch → mm).
 * NOMINAL_SMOOTH takes the nominal size as the bore.
 */
enum class PipeMaterial(val code: String, val roughnessMm: Double, private val innerMmByInch: Map<Double, Double>) {
    NOMINAL_SMOOTH("nominal_smooth", 0.0015, emptyMap()),
    // SDR 11: wall = OD / 11, on the metric OD that stands for each nominal size.
    HDPE_SDR11("hdpe_sdr11", 0.007, mapOf(
        0.75 to 25.0, 1.0 to 32.0, 1.25 to 40.0, 1.5 to 50.0, 2.0 to 63.0, 2.5 to 75.0,
        3.0 to 90.0, 4.0 to 110.0, 5.0 to 140.0, 6.0 to 160.0, 8.0 to 200.0
    ).mapValues { it.value * 9.0 / 11.0 }),
    UPVC_SCH40("upvc_sch40", 0.0015, SCH40_INNER_MM),
    GI_SCH40("gi_sch40", 0.15, SCH40_INNER_MM),
    SS304_SCH10("ss304_sch10", 0.015, mapOf(
        0.75 to 22.45, 1.0 to 27.86, 1.25 to 36.62, 1.5 to 42.72, 2.0 to 54.79, 2.5 to 66.93,
        3.0 to 82.80, 4.0 to 108.20, 5.0 to 134.50, 6.0 to 161.48, 8.0 to 211.56
    ));

    /** A positive, finite custom bore wins; a size missing from the table uses the nominal size. */
    fun resolveInnerDiameterMm(nominalInch: Double, customInnerDiameterMm: Double?): Double =
        customInnerDiameterMm?.takeIf { it.isFinite() && it > 0.0 }
            ?: innerMmByInch[nominalInch]
            ?: (nominalInch * 25.4)

    companion object {
        /** Case-insensitive; an unknown code falls back to NOMINAL_SMOOTH. */
        fun fromCode(code: String): PipeMaterial =
            entries.firstOrNull { it.code.equals(code, ignoreCase = true) } ?: NOMINAL_SMOOTH
    }
}

private val SCH40_INNER_MM = mapOf(
    0.75 to 20.93, 1.0 to 26.64, 1.25 to 35.05, 1.5 to 40.89, 2.0 to 52.50, 2.5 to 62.71,
    3.0 to 77.93, 4.0 to 102.26, 5.0 to 128.19, 6.0 to 154.05, 8.0 to 202.72
)
