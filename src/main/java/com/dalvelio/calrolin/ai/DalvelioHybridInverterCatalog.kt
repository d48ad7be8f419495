package com.dalvelio.calrolin.ai

import kotlin.math.ceil

/**
 * قاعدة معرفة العاكسات الهجينة التجارية المعتمدة
 * Solis & Deye HV 3-Phase Catalog (Power Range: 30kW, 50kW, 80kW, 125kW)
 */
object DalvelioHybridInverterCatalog {

    /**
     * Arguments are positional and must follow the constructor order; the last one,
     * maxParallelUnits, drives withinParallelLimit.
     */
    val OFFICIAL_HYBRID_INVERTERS = listOf(
        // Deye 3-Phase HV Spec Sheet
        DalvelioHybridInverterSpec("Deye", "SUN-30K-SG01HP3-EU-BM3",   30.0, 48.0,  60.0, 3, 6,  36, "150–850V", 1000, "160–800V HV",   10),
        DalvelioHybridInverterSpec("Deye", "SUN-50K-SG01HP3-EU-BM4",   50.0, 80.0, 100.0, 4, 8,  36, "150–850V", 1000, "160–800V HV",   10),
        DalvelioHybridInverterSpec("Deye", "SUN-80K-SG02HP3-EU-EM6",   80.0,128.0, 160.0, 6, 12, 36, "150–850V", 1000, "160–1000V HV",  10),
        DalvelioHybridInverterSpec("Deye", "SUN-125K-SG02HP3-EU-GM10",125.0,200.0, 250.0,10, 20, 42, "150–850V", 1000, "160–1000V HV",  10),

        // Solis S6 3-Phase HV Spec Sheet
        DalvelioHybridInverterSpec("Solis", "S6-EH3P30K-H",             30.0, 60.0,  60.0, 4, 8,  40, "150–850V", 1000, "150–800V HV",   6),
        DalvelioHybridInverterSpec("Solis", "S6-EH3P50K-H",             50.0, 96.0, 100.0, 4, 8,  40, "150–850V", 1000, "150–800V HV",   6),
        DalvelioHybridInverterSpec("Solis", "S6-EH3P80K10-NV-YD-H",     80.0,160.0, 160.0,10,20,  40, "150–850V", 1000, "160–1000V HV",  6),
        DalvelioHybridInverterSpec("Solis", "S6-EH3P125K10-NV-YD-H",   125.0,250.0, 250.0,10,20,  40, "150–850V", 1000, "160–1000V HV",  6)
    )

    /**
     * إنشاء خلاصة ديناميكية مقلصة للموديلات المعتمدة لتغذيتها في موجه الذكاء الاصطناعي
     */
    fun buildCatalogDigestForAi(): String {
        val sb = StringBuilder()
        sb.append("[قاعدة بيانات العاكسات الهجينة التجارية المعتمدة لدى الواحة الخضراء — Solis & Deye HV 3-Phase]:\n")
        sb.append("قاعدة الترقية المعتمدة: عند ترقية مضخة شمسية للعمل ليلاً ونهاراً، تُوصَّل جميع الألواح الشمسية (ألواح النهار + ألواح شحن البطاريات) بمداخل MPPT للعاكسات الهجينة، ويُغذَّى محوّل بيدفورد (BEDFORD VFD) من مخرج AC ثلاثي الطور للهايبرد ليلاً ونهاراً.\n")
        // This formula text should stay in step with the calculation in calculateParallelOptions.
        sb.append("معادلة حساب عدد العاكسات الهجينة على التوازي: N = max( ceil((Pump_kW / 0.94 × 1.15) / Rated_AC_kW) , ceil(Total_PV_kWp / Max_Usable_PV_kW) ).\n")
        
        for (spec in OFFICIAL_HYBRID_INVERTERS) {
            // The kW values are truncated by toInt, not rounded.
            sb.append("• ${spec.brand} ${spec.model}: AC=${spec.ratedAcKw.toInt()}kW | Max Usable PV=${spec.maxUsablePvKw.toInt()}kW (Access ${spec.maxPvArrayAccessKw.toInt()}kW) | ${spec.mpptCount} MPPT (${spec.maxStrings} strings, ${spec.maxCurrentPerMpptA}A/MPPT) | MPPT ${spec.mpptVoltageRange} / Max ${spec.maxDcVoltageV}V | Battery ${spec.batteryVoltageRangeV} | Parallel up to ${spec.maxParallelUnits} units.\n")
        }
        // trim drops the newline after the last model line.
        return sb.toString().trim()
    }

    /**
     * حساب وتوصيف الخيارات المثلى والتوازي (Parallel Options) لكل موديل من موديلات العاكسات الهجينة 
     * بناءً على الشروط الفيزيائية
     */
    fun calculateParallelOptions(
        pumpKw: Double,
        dailyRunHours: Double,
        psh: Double = 5.5,
        migrationVoltage: Double = 720.0,
        preferredBrand: String? = null
    ): List<HybridParallelRecommendation> {
        // 1. Pump & Motor Power Requirements
        val shaftKw = pumpKw / 0.94
        // AC demand adds 15% headroom to shaft power, so a 47 kW pump gives 50 × 1.15 = 57.5 kW.
        val reqAcKw = shaftKw * 1.15
        val startupKw = pumpKw * 1.4
        val dailyEnergyKwh = shaftKw * dailyRunHours
        // PV for the running load divides daily energy by 0.85 × PSH. For example, a 47 kW pump
        // has 50 kW shaft power; 8 h gives 400 kWh, and 400 / 4.675 ≈ 85.6 kWp.
        val waterPkwp = dailyEnergyKwh / (0.85 * psh)
        val totalPvKwp = startupKw + waterPkwp
        // The count of 720 W panels is rounded up. For example, 151.4 kWp gives
        // ceil(151400 / 720) = 211 panels.
        val totalPanels720W = ceil((totalPvKwp * 1000.0) / 720.0).toInt()

        // 2. Filter by brand preference, if any
        var targetInverters = OFFICIAL_HYBRID_INVERTERS
        if (!preferredBrand.isNullOrBlank()) {
            // This is a case-insensitive prefix match, so "sol" selects Solis. If nothing matches,
            // the full catalog is kept rather than returning an empty list.
            val brandFiltered = targetInverters.filter { it.brand.startsWith(preferredBrand, ignoreCase = true) }
            if (brandFiltered.isNotEmpty()) {
                targetInverters = brandFiltered
            }
        }

        // 3. Compute Recommendations for each spec
        val recommendations = targetInverters.map { spec ->
            val unitsByAcPower = ceil(reqAcKw / spec.ratedAcKw).toInt().coerceAtLeast(1)
            // Both counts are floored at one, so a zero or negative pump power still yields one
            // unit instead of zero; the larger of the AC and PV counts is required.
            val unitsByPvPower = ceil(totalPvKwp / spec.maxUsablePvKw).toInt().coerceAtLeast(1)
            val minUnits = maxOf(unitsByAcPower, unitsByPvPower)
            
            // withinParallelLimit checks whether the requirement is within manufacturer limits (e.g. Solis max 6 units, Deye max 10 units)
            HybridParallelRecommendation(
                spec = spec,
                unitsRequired = minUnits,
                unitsByAcLoad = unitsByAcPower,
                unitsByPvInput = unitsByPvPower,
                requiredAcKw = reqAcKw,
                daytimePvKwp = startupKw,
                batteryChargePvKwp = waterPkwp,
                totalPvKwp = totalPvKwp,
                totalPanels720W = totalPanels720W,
                nightEnergyKwh = dailyEnergyKwh,
                withinParallelLimit = minUnits <= spec.maxParallelUnits
            )
        }

        // Sort: valid units first (within parallel limit), then smaller parallel units count, then lower total AC power
        return recommendations.sortedWith(
            compareBy<HybridParallelRecommendation> { !it.withinParallelLimit } // valid first
                .thenBy { it.unitsRequired } // minimal units first
                .thenBy { it.spec.ratedAcKw * it.unitsRequired } // lower total AC power first
        )
    }
}
