/*
 * Sizes a pump motor and its solar array. It steps a power figure up to a standard motor rating,
 * converts kW to HP, formats numbers for display text, detects VANSAN-brand motors and arranges
 * panels into series and parallel strings. buildStringLayout turns a target array power into a
 * panel count, fits that count into strings within per-voltage-class limits, and returns totals,
 * string voltages and an Arabic summary.
 */
package app.pump

import com.syromex.calrolin.data.SubmersibleMotorModel
import java.util.Locale
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.round

// ---------------------------------------------------------------------------
// Standard motor ratings (kW)
// ---------------------------------------------------------------------------
val standardKwSizes = listOf(
    0.37, 0.55, 0.75, 1.1, 1.5, 2.2, 3.0, 4.0, 5.5,
    7.5, 11.0, 15.0, 18.5, 22.0, 30.0, 37.0, 45.0,
    55.0, 75.0, 110.0, 132.0, 160.0, 185.0, 200.0, 220.0, 250.0, 315.0
)

/**
 * Uses 1.34102 HP per kW, rounded to one decimal, e.g. 11.0 kW gives 14.751, shown as 14.8.
 */
fun kwToHp(kw: Double): Double = round(kw * 1.34102 * 10.0) / 10.0

// A rating matching a standard size steps up one size; otherwise the next larger size is used
fun nearestStandardKw(kw: Double): Double {
    // Non-finite, zero or negative input falls back to the smallest size, 0.37 kW.
    if (kw.isNaN() || kw.isInfinite() || kw <= 0.0) return standardKwSizes.first()
    // A value within 0.08 kW of a listed size counts as that size, e.g. 5.5 returns 7.5, and
    // 315.0, the last size, returns itself through getOrElse.
    val idx = standardKwSizes.indexOfFirst { abs(it - kw) <= 0.08 }
    if (idx >= 0) {
        return standardKwSizes.getOrElse(idx + 1) { standardKwSizes.last() }
    }
    // Between sizes, the first size more than 0.05 kW above is taken, e.g. 5.0 gives 5.5; anything
    // past the list is capped at 315.0.
    return standardKwSizes.firstOrNull { it > kw + 0.05 } ?: standardKwSizes.last()
}

fun formatNumber(value: Double): String {
    // Whole values print without decimals (10.0 gives "10"); others use two decimals in Locale.US
    // with trailing zeros and point stripped, e.g. 1.1 gives "1.1".
    return if (value % 1.0 == 0.0) value.toInt().toString() else String.format(Locale.US, "%.2f", value).trimEnd('0').trimEnd('.')
}

fun isVansanMotor(motor: SubmersibleMotorModel?): Boolean {
    return motor?.brand?.contains("VANSAN", ignoreCase = true) == true
}

fun buildStringLayoutDefault(recommendedKwp: Double, voltageClass: String): SolarStringLayout {
    return buildStringLayout(recommendedKwp, voltageClass, 720.0)
}

fun buildStringLayout(
    recommendedKwp: Double,
    voltageClass: String,
    mppMaxV: Double
): SolarStringLayout {
    // A non-finite or below-100 limit falls back to 720.0.
    val maxV = mppMaxV.takeIf { !it.isInfinite() && !it.isNaN() && it >= 100.0 } ?: 720.0
    val is220V = voltageClass.contains("220")
    val targetW = recommendedKwp * 1000.0
    // Panel wattage is taken from maxV, so the default 720.0 means 720 W panels.
    val panelWatt = maxV
    val panelsNeed = targetW / panelWatt
    // Rounded to a whole panel count of at least one, e.g. 10.5 kWp gives 14.58, then 15.
    val panelsRounded = round(panelsNeed).toInt().coerceAtLeast(1)
    // Per-panel Vmp and Voc, slightly lower for panels of 650 W and above
    val vmpP = if (panelWatt >= 650) 41.5 else 42.5
    val vocP = if (panelWatt >= 650) 49.5 else 50.5

    // Allowed panels per series string for each voltage class
    val maxSeriesReference = if (is220V) 9 else 16
    val minSeriesReference = if (is220V) 5 else 12

    var series = 0
    var parallel = 0

    // A count that fits one string becomes a single string, raised to the minimum length; for
    // 380V, 15 panels give 15 × 1 and 8 give 12 × 1.
    if (panelsRounded <= maxSeriesReference) {
        series = if (panelsRounded < minSeriesReference) minSeriesReference else panelsRounded
        parallel = 1
    } else {
        // Search series/parallel combinations for the total closest to the needed panel count
        val potSeries = (minSeriesReference..maxSeriesReference).toList()
        series = maxSeriesReference
        parallel = round(panelsNeed / maxSeriesReference.toDouble()).toInt().coerceAtLeast(1)
        var bestDist = abs(series * parallel - panelsNeed)

        for (s in potSeries) {
            val exactParallel = panelsNeed / s.toDouble()
            // Tries the parallel counts just below and above the exact quotient, never under 1.
            for (pc in listOf(floor(exactParallel).toInt().coerceAtLeast(1), ceil(exactParallel).toInt().coerceAtLeast(1)).distinct()) {
                val pCount = s * pc
                val dist = abs(pCount.toDouble() - panelsNeed)
                // Replaces the best only when clearly closer, or on a tie within 0.01 when the new
                // total covers the need and the current one does not. For 21 kWp (29.17 panels),
                // 16 × 2 is beaten by 14 × 2, then 15 × 2 = 30.
                if (dist < bestDist - 0.01 || (abs(dist - bestDist) <= 0.01 && pCount >= panelsNeed && (series * parallel < panelsNeed))) {
                    bestDist = dist
                    series = s
                    parallel = pc
                }
            }
        }
    }

    val totalPanels = series * parallel
    val stringKwp = round((totalPanels * panelWatt / 1000.0) * 10.0) / 10.0
    // For 15 panels in series, Vmp is 15 × 41.5 = 622.5 V and Voc is 15 × 49.5 = 742.5 V.
    val stringVmpV = round((series * vmpP) * 10.0) / 10.0
    val stringVocV = round((series * vocP) * 10.0) / 10.0

    val voltageNote = if (is220V) "220V (MPPT 80–380V / Max 450V)" else "380V (MPPT 250–720V / Max 800V)"

    val summaryText = if (parallel == 1) {
        "$totalPanels لوح × ${panelWatt.toInt()}W (سلسلة واحدة × $series لوح توالي — Vmp≈${stringVmpV.toInt()}V، Voc≈${stringVocV.toInt()}" + "V لإنفرتر $voltageNote)"
    } else {
        "$totalPanels لوح × ${panelWatt.toInt()}W ($parallel سلاسل توازي × $series لوح توالي — Vmp≈${stringVmpV.toInt()}V، Voc≈${stringVocV.toInt()}" + "V لإنفرتر $voltageNote)"
    }

    return SolarStringLayout(
        panelWatt = panelWatt,
        panelsPerStringSeries = series,
        parallelStrings = parallel,
        totalPanels = totalPanels,
        totalKwp = stringKwp,
        stringVmpV = stringVmpV,
        stringVocV = stringVocV,
        voltageClass = voltageNote,
        summaryAr = summaryText
    )
}
