/*
 * Immutable result pairing one inverter spec with unit counts derived separately from AC load and
 * PV input, plus PV, panel-count and night-energy figures.
 */
package com.dalvelio.calrolin.ai

data class HybridParallelRecommendation(
    val spec: DalvelioHybridInverterSpec,
    val unitsRequired: Int,
    val unitsByAcLoad: Int,
    val unitsByPvInput: Int,
    val requiredAcKw: Double,
    val daytimePvKwp: Double,
    val batteryChargePvKwp: Double,
    val totalPvKwp: Double,
    val totalPanels720W: Int,
    val nightEnergyKwh: Double,
    val withinParallelLimit: Boolean,
)
