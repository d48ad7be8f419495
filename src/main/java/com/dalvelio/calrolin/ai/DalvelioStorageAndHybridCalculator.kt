/*
 * Turns a load or a pump rating into sizes for a hybrid inverter, a battery bank and a PV array,
 * using fixed constants plus the chemistry's depth of discharge, efficiency and safe C-rate. The
 * general path returns an Arabic Markdown report. The night-pumping path returns a
 * NightPumpingStoragePlan, which the summary method builds from a recommendation and flattens into
 * one Arabic line. Both paths share the inverter rating table, one-decimal rounding of kWh and
 * kWp, and rounding up of panel and module counts with a minimum of one.
 */
package com.dalvelio.calrolin.ai

import com.syromex.calrolin.data.MotorAndInverterRecommendation
import app.pump.formatNumber
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.round

/**
 * Deterministic sizing of hybrid inverters, LiFePO₄ battery banks and PV arrays
 * for general loads and for night-pumping retrofits.
 */
object DalvelioStorageAndHybridCalculator {

    /**
     * Locale.US keeps the decimal separator a dot whatever the device locale is.
     */
    private fun fmt1(d: Double) = "%.1f".format(Locale.US, d)
    private fun fmtKw(d: Double) = formatNumber(d)

    /**
     * Peak sun hours times the performance ratio gives 4.4 kWh per installed kWp per day, the
     * divisor in the PV sizing below.
     */
    private const val YEMEN_PEAK_SUN_HOURS = 5.5
    private const val SOLAR_PERFORMANCE_RATIO = 0.80

    /**
     * Kept in ascending order so firstOrNull yields the smallest rating that fits.
     */
    private val STANDARD_HYBRID_KW = listOf(3.0, 5.0, 6.0, 8.0, 10.0, 12.0, 15.0, 20.0, 25.0, 30.0, 40.0, 50.0, 60.0, 80.0, 100.0, 125.0, 150.0, 200.0, 250.0)

    /**
     * A 0.05 kW tolerance lets 6.03 map to 6.0, while 6.5 maps to 8.0; requests above 250.05 fall
     * back to the request rounded up to a whole kW.
     */
    fun nextHybridRatingKw(nominalKw: Double): Double =
        STANDARD_HYBRID_KW.firstOrNull { it >= nominalKw - 0.05 } ?: ceil(nominalKw)

    fun calculateGeneralHybridSystem(
        loadKw: Double,
        nightHours: Double,
        dayHours: Double = 6.0,
        chemistry: BatteryChemistry = BatteryChemistry.LIFEPO4_LV,
    ): String {
        val nightEnergyKwh = loadKw * nightHours
        // Day and night hours use the same load, e.g. 5 kW with 6 day and 4 night hours gives 20
        // kWh at night and 50 kWh a day.
        val dailyEnergyKwh = (loadKw * dayHours) + nightEnergyKwh

        val dod = chemistry.dod
        // The bank must hold the night energy within its usable depth and also deliver the load
        // without exceeding the safe C-rate, so the larger size wins.
        val batteryKwhRaw = max(
            nightEnergyKwh / (chemistry.systemEfficiency * dod),
            (loadKw / chemistry.systemEfficiency) / chemistry.maxSafeCRate,
        )
        val batteryKwh = round(batteryKwhRaw * 10.0) / 10.0

        // 30% headroom: a 5 kW load asks for 6.5 kW and gets the 8 kW rating.
        val recommendedHybridRatingKw = nextHybridRatingKw(loadKw * 1.3)

        val pvKwpRaw = dailyEnergyKwh / (YEMEN_PEAK_SUN_HOURS * SOLAR_PERFORMANCE_RATIO)
        // In the example, 50 / 4.4 = 11.36 rounds to 11.4 kWp, and ceil(11400 / 720) = 16 panels.
        val pvKwp = round(pvKwpRaw * 10.0) / 10.0
        val panels720W = kotlin.math.ceil(pvKwp * 1000.0 / 720.0).toInt().coerceAtLeast(1)

        // A 20.0 kWh bank needs 2 modules of 10.24 kWh or 4 of 5.12 kWh.
        val modules10 = kotlin.math.ceil(batteryKwh / 10.24).toInt().coerceAtLeast(1)
        val modules5 = kotlin.math.ceil(batteryKwh / 5.12).toInt().coerceAtLeast(1)

        // Loads up to 1.5 kW get 24 V, up to 12 kW get 48 V, anything larger gets 400 V.
        val systemVoltage = when {
            loadKw <= 1.5 -> 24
            loadKw <= 12.0 -> 48
            else -> 400
        }
        // E.g. 20.0 kWh at 48 V is 416.7 Ah, rounded to 417.
        val ampHours = round((batteryKwh * 1000.0) / systemVoltage.toDouble()).toInt()

        return buildString {
            append("### الحساب الهندسي لمنظومة الهايبرد والبطاريات\n")
            append("• **قدرة الحمل:** ").append(fmtKw(loadKw)).append(" kW | **ساعات التشغيل الليلي:** ").append(fmt1(nightHours)).append(" ساعة\n")
            append("• **الاستهلاك الليلي:** ").append(fmt1(nightEnergyKwh)).append(" kWh | **الاستهلاك اليومي التقديري:** ").append(fmt1(dailyEnergyKwh)).append(" kWh\n")
            // Ratings of 10 kW and above are labelled three-phase 380V, smaller ones single-phase
            // 220V.
            append("• **جهاز الهايبرد المقترح (Solis أو Deye Hybrid):** ").append(fmtKw(recommendedHybridRatingKw)).append(" kW (").append(if (recommendedHybridRatingKw >= 10) "ثلاثي الطور 380V" else "أحادي الطور 220V").append(") — يدير الألواح والبطاريات والأحمال ليلاً ونهاراً.\n")
            append("• **بنك البطاريات (${chemistry.labelAr} — Sunwoda / EVE / Pylontech — DoD ${(chemistry.dod * 100).toInt()}%):**\n")
            append("  - السعة الاسمية المطلوبة: **").append(fmt1(batteryKwh)).append(" kWh** (≈ ").append(ampHours).append(" Ah على نظام ").append(systemVoltage).append("V)\n")
            append("  - ما يعادل: **").append(modules5).append("** بطارية ليثيوم 51.2V/100Ah (5.12 kWh) أو **").append(modules10).append("** بطارية 51.2V/200Ah (10.24 kWh)\n")
            append("• **الألواح الشمسية المطلوبة (بمعدل ذروة اليمن 5.5 ساعة):** ≈ **").append(fmt1(pvKwp)).append(" kWp** (**").append(panels720W).append("** لوح × 720W)\n")
        }
    }

    /**
     * Motors of 11 kW and above default to the high-voltage chemistry.
     */
    fun calculateNightPumpingRetrofit(
        pumpKw: Double,
        motorKw: Double,
        nightHours: Double,
        chemistry: BatteryChemistry = if (motorKw >= 11.0) BatteryChemistry.LIFEPO4_HV else BatteryChemistry.LIFEPO4_LV,
        bedfordModelLabel: String = "BEDFORD B503DSL",
    ): NightPumpingStoragePlan {
        val shaftKw = pumpKw
        val pumpEfficiency = 0.88
        val motorEfficiencyFactor = 0.95

        val waterHydraulicKw = shaftKw / pumpEfficiency
        // coerceAtLeast runs last, so a motor limit below the shaft power loses: a 10 kW pump on a
        // 7.5 kW motor is capped to 7.125 and then raised back to 10. For pump 7.5 and motor 11,
        // 8.52 lies between the bounds and is kept.
        val safeMotorLimitKw = motorKw * motorEfficiencyFactor
        // Electrical draw is capped by the motor limit but never below the shaft power.
        val nightElectricalPumpingKw = waterHydraulicKw.coerceAtMost(safeMotorLimitKw).coerceAtLeast(shaftKw)

        // Continuing, 8.52 kW over 4 hours needs about 34.1 kWh.
        val nightEnergyNeededKwh = nightElectricalPumpingKw * nightHours

        val dod = chemistry.dod
        val batteryKwhRaw = max(
            nightEnergyNeededKwh / (chemistry.systemEfficiency * dod),
            (nightElectricalPumpingKw / chemistry.systemEfficiency) / chemistry.maxSafeCRate,
        )
        val batteryBankNominalKwh = round(batteryKwhRaw * 10.0) / 10.0

        // Sized on the motor rating: 11 × 1.3 = 14.3 gives 15 kW.
        val recommendedHybridInverterKw = nextHybridRatingKw(motorKw * 1.3)

        // PV needed to recharge the night energy, with an additional 0.92 derating.
        val nightPvRequirementKwpRaw = nightEnergyNeededKwh / (YEMEN_PEAK_SUN_HOURS * SOLAR_PERFORMANCE_RATIO * 0.92)
        // For 34.1 kWh the divisor is 4.4 × 0.92 = 4.048, giving 8.4 kWp and ceil(8400 / 720) = 12
        // panels.
        val nightPvRequirementKwp = round(nightPvRequirementKwpRaw * 10.0) / 10.0
        val nightPanelsNeeded720W = kotlin.math.ceil(nightPvRequirementKwp * 1000.0 / 720.0).toInt().coerceAtLeast(1)

        // 1.4 × shaft power is added to the night kWp as PV: 7.5 kW gives 10.5, total 18.9 kWp and
        // 27 panels.
        val dayOperatingPumpKw = round(shaftKw * 1.4 * 10.0) / 10.0
        val totalDayPlusNightPvRequirementKwp = round((dayOperatingPumpKw + nightPvRequirementKwp) * 10.0) / 10.0
        val totalPanels720W = kotlin.math.ceil((totalDayPlusNightPvRequirementKwp * 1000.0) / 720.0).toInt().coerceAtLeast(1)

        val modules10 = kotlin.math.ceil(batteryBankNominalKwh / 10.24).toInt().coerceAtLeast(1)
        val modules5 = kotlin.math.ceil(batteryBankNominalKwh / 5.12).toInt().coerceAtLeast(1)

        // Night energy is rounded only here; the battery and PV sizing above used the unrounded
        // value.
        return NightPumpingStoragePlan(
            pumpMotorKw = motorKw,
            nightHours = nightHours,
            nightEnergyNeededKwh = round(nightEnergyNeededKwh * 10.0) / 10.0,
            batteryBankNominalKwh = batteryBankNominalKwh,
            chemistry = chemistry,
            modules10KwhCount = modules10,
            modules5KwhCount = modules5,
            recommendedHybridInverterKw = recommendedHybridInverterKw,
            bedfordVfdKeptForSoftStart = bedfordModelLabel,
            extraPvForChargingKwp = nightPvRequirementKwp,
            extraPanels720W = nightPanelsNeeded720W,
            totalDayPlusNightPvKwp = totalDayPlusNightPvRequirementKwp,
            totalPanels720W = totalPanels720W,
        )
    }

    /**
     * The recommendation's motor rating also selects the chemistry, and a missing inverter model
     * falls back to the default label.
     */
    fun formatNightRetrofitSummaryForAi(rec: MotorAndInverterRecommendation, hours: Double = 4.0): String {
        val nightPlan = calculateNightPumpingRetrofit(
            pumpKw = rec.pumpKw,
            motorKw = rec.recommendedMotorKw,
            nightHours = hours,
            bedfordModelLabel = rec.recommendedBedfordInverter?.model ?: "BEDFORD B503DSL",
        )
        // Reports only the 10.24 kWh module count and the combined day-plus-night PV.
        return "خطة تطوير الضخ الليلي (${fmt1(hours)} ساعات): طاقة ليلية=${fmt1(nightPlan.nightEnergyNeededKwh)}kWh، بطاريات ${nightPlan.chemistry.labelAr} (Sunwoda/EVE/Pylontech)=${fmt1(nightPlan.batteryBankNominalKwh)}kWh (${nightPlan.modules10KwhCount}×10.24kWh)، هايبرد ثلاثي (Solis/Deye Hybrid)=${fmtKw(nightPlan.recommendedHybridInverterKw)}kW يغذي دخل AC لإنفرتر ${nightPlan.bedfordVfdKeptForSoftStart}، إجمالي الألواح=${fmt1(nightPlan.totalDayPlusNightPvKwp)}kWp (${nightPlan.totalPanels720W}×720W)."
    }
}
