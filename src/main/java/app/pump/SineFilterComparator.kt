/*
 * Recommends a submersible motor, a Bedford inverter and a solar array for one pump candidate.
 * recommend derives a standard motor rating from the pump power and ranks motors with
 * selectMotors. The chosen motor's rating and voltage label then drive selectInverters, and the
 * array is sized through buildStringLayout. Caller-chosen motors or inverters override the
 * top-ranked ones, and cable length sets the sine-filter preference and note.
 */
package app.pump

import com.syromex.calrolin.data.BedfordInverterModel
import com.syromex.calrolin.data.MotorAndInverterRecommendation
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.data.SubmersibleMotorModel
import kotlin.math.abs
import kotlin.math.round

// ---------------------------------------------------------------------------
// Selection helpers
// ---------------------------------------------------------------------------
fun selectInverters(
    kw: Double,
    is220: Boolean,
    preferSineFilter: Boolean,
    catalog: List<BedfordInverterModel>
): List<BedfordInverterModel> {
    if (catalog.isEmpty()) return emptyList()
    val targetVoltage = if (is220) "220V" else "380V"
    val sameVoltage = catalog.filter { it.voltageClass == targetVoltage }
    // Inverters of the requested voltage class are preferred; if none exist, the whole catalogue
    // is used.
    val pool1 = if (sameVoltage.isNotEmpty()) sameVoltage else catalog
    val covering = pool1.filter { it.ratedKw >= kw - 0.05 }
    // Covering means rated at least kw − 0.05; if none cover, only the largest model remains.
    val base = if (covering.isNotEmpty()) covering else listOf(pool1.maxBy { it.ratedKw })
    val minKw = base.minOf { it.ratedKw }
    // Keeps ratings up to 35% above the smallest covering one, e.g. 7.5, 11 and 15 kW covering 7.5
    // kW leave only 7.5.
    val nearest = base.filter { it.ratedKw <= minKw * 1.35 }
    return nearest
        .sortedWith(
            compareBy<BedfordInverterModel> {
                // Near-minimum models (within 0.5 kW of minKw) rank as: sine-filter models when a
                // filter is preferred, then B503DSL without a filter, then WLD280. Other filter
                // models come next, then the rest, with ties broken by closeness to kw, rating and
                // id.
                when {
                    preferSineFilter && it.hasSineWaveFilter && abs(it.ratedKw - minKw) <= 0.5 -> 0
                    !it.hasSineWaveFilter && it.series == "B503DSL" && abs(it.ratedKw - minKw) <= 0.5 -> 1
                    it.series == "WLD280" && abs(it.ratedKw - minKw) <= 0.5 -> 2
                    it.hasSineWaveFilter -> 3
                    else -> 4
                }
            }
            .thenBy { abs(it.ratedKw - kw) }
            .thenBy { it.ratedKw }
            .thenBy { it.id }
        )
        .take(6)
}

fun selectMotors(
    kw: Double,
    stages: Int,
    catalog: List<SubmersibleMotorModel>,
    designTempC: Double
): List<SubmersibleMotorModel> {
    if (catalog.isEmpty()) return emptyList()
    // Pool fallback order: motors within 0.6 kW, then covering motors up to 2.0 kW above the
    // smallest covering rating, then the single largest motor.
    val exact = catalog.filter { abs(it.ratedKw - kw) <= 0.6 }
    val pool = if (exact.isNotEmpty()) {
        exact
    } else {
        val covering = catalog.filter { it.ratedKw >= kw - 0.1 }
        if (covering.isNotEmpty()) {
            val nearestKw = covering.minOf { it.ratedKw }
            covering.filter { abs(it.ratedKw - nearestKw) <= 2.0 }
        } else {
            listOf(catalog.maxBy { it.ratedKw })
        }
    }
    val isHighTemp = designTempC >= 35.0
    return pool
        .sortedWith(
            compareBy<SubmersibleMotorModel> { if (isHighTemp && isVansanMotor(it)) 0 else 1 }
            .thenBy { if (it.diameterInches == stages) 0 else 1 }
            .thenBy { if (it.frequencyHz == 50) 0 else 1 }
            .thenBy { abs(it.ratedKw - kw) }
            .thenBy { it.ratedKw }
            .thenBy { it.brand }
            .thenBy { it.model }
        )
        .distinctBy { "${it.brand}|${it.model}" }
        .take(6)
}

// ---------------------------------------------------------------------------
// Recommendation builder
// ---------------------------------------------------------------------------
fun recommend(
    candidate: PumpCandidateResult,
    cableLengthM: Double,
    repository: PumpDatabaseRepository,
    selectedMotor: SubmersibleMotorModel?,
    selectedInverter: BedfordInverterModel?,
    designTempC: Double
): MotorAndInverterRecommendation {
    val dutyKw = candidate.kw.coerceAtLeast(0.37)
    // Size class from the candidate, otherwise derived from the duty power
    val stages = candidate.diameter.takeIf { it > 0 }
        ?: when {
            // Without a positive candidate diameter, the size follows duty power, e.g. 7.5 kW
            // gives 6.
            dutyKw <= 5.5 -> 4
            dutyKw <= 37.0 -> 6
            dutyKw <= 93.0 -> 8
            else -> 10
        }
    val requiredMotorKw = dutyKw
    // Steps up one size even on an exact match, e.g. 7.5 kW becomes an 11.0 kW, 14.8 HP motor.
    val suggestedMotorKw = nearestStandardKw(requiredMotorKw)
    val suggestedMotorHp = kwToHp(suggestedMotorKw)

    // Rank the submersible motor catalogue by rated power, size class and temperature compliance
    val motorCandidates = selectMotors(
        kw = suggestedMotorKw,
        stages = stages,
        catalog = repository.submersibleMotors,
        designTempC = designTempC
    )
    val motor = selectedMotor ?: motorCandidates.firstOrNull()

    // Determine inverter request based on motor rating and voltage class
    val motorKwForInverter = motor?.ratedKw ?: suggestedMotorKw
    // 220V applies only to a motor of 2.2 kW or less whose voltage label contains 220; with no
    // motor it is 380V.
    val is220v = (motorKwForInverter <= 2.2) && (motor?.voltageLabel?.contains("220") ?: false)
    // At 100 m or more, sine-filter inverters rank first and the filter flag and note switch.
    val longCable = cableLengthM >= 100.0
    val inverterCandidates = selectInverters(
        kw = motorKwForInverter,
        is220 = is220v,
        preferSineFilter = longCable,
        catalog = repository.bedfordInverters
    )
    val inverter = selectedInverter ?: inverterCandidates.firstOrNull()
    // Up to four ranked inverters other than the chosen one.
    val altInverters = inverterCandidates.filter { it.id != inverter?.id }.take(4)

    // PV sizing and reason texts
    val effectiveVoltageClass = inverter?.voltageClass ?: if (is220v) "220V" else "380V"
    // 220V arrays use 1.35 × the inverter-sizing rating; others use 1.4 × duty power, e.g. 7.5 kW
    // gives 10.5 kWp, laid out as 15 panels.
    val recommendedPvKwp = if (effectiveVoltageClass.contains("220")) {
        round((motorKwForInverter * 1.35) * 10.0) / 10.0
    } else {
        round((requiredMotorKw * 1.4) * 10.0) / 10.0
    }
    val solarStringLayout = buildStringLayout(recommendedPvKwp, effectiveVoltageClass, 720.0)
    val isVansanUsed = isVansanMotor(motor)
    // Describes a chosen VANSAN motor; otherwise warns about hot wells from 35 °C, else empty.
    val vansanHighTempWarning = if (isVansanUsed) {
        " | محرك فانسن (VANSAN HT) حراري يتحمل درجة حرارة حتى 90°C."
    } else if (designTempC >= 35.0) {
        " | تنبيه آبار حارة: محركات فانسن (VANSAN HT) حرارية تتحمل حتى 90°C."
    } else ""
    val reasonRaw = "ترشيح قياسي (+1 درجة أمان): مضخة ${formatNumber(requiredMotorKw)} kW ⟵ محرك غاطس ${formatNumber(suggestedMotorKw)} kW (${formatNumber(suggestedMotorHp)} HP) لتحمّل عزم الإقلاع والحرارة والعمل المستمر.$vansanHighTempWarning"
    val designReason = reasonRaw

    val cableReasonRaw = if (longCable) {
        "طول الكابل/الأنبوب ${cableLengthM.toInt()} م (≥ 100 م): يُنصح بتركيب فلتر موجة نقية (Sine Wave Filter) مع إنفرتر بيدفورد لحماية عزل ملفات المحرك."
    } else {
        "طول خط الصعود ${cableLengthM.toInt()} م: مناسب للتشغيل القياسي المباشر مع إنفرتر بيدفورد B503DSL."
    }
    val cableReason = cableReasonRaw

    // Without an inverter, the inverter rating falls back to the motor rating used for selection.
    return MotorAndInverterRecommendation(
        pumpModel = candidate.model,
        pumpKw = requiredMotorKw,
        pumpHp = candidate.hp,
        pumpDiameterInches = stages,
        recommendedMotorKw = suggestedMotorKw,
        recommendedMotorHp = suggestedMotorHp,
        stepUpNoteAr = designReason,
        matchedMotors = motorCandidates,
        selectedMotor = motor,
        recommendedInverterKw = inverter?.ratedKw ?: motorKwForInverter,
        recommendedBedfordInverter = inverter,
        alternativeBedfordInverters = altInverters,
        sineWaveFilterRecommended = longCable,
        sineWaveFilterNoteAr = cableReason,
        recommendedSolarArrayKwp = recommendedPvKwp,
        estimatedPanels720W = solarStringLayout.totalPanels
    )
}
