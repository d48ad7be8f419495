package com.dalvelio.calrolin.ai

/**
 * Plain value holder with no checks; units follow each property name: kW, kWh, kWp, and counts of
 * 720 W panels.
 */
data class NightPumpingStoragePlan(
    val pumpMotorKw: Double,
    val nightHours: Double,
    val nightEnergyNeededKwh: Double,
    val batteryBankNominalKwh: Double,
    val chemistry: BatteryChemistry,
    val modules10KwhCount: Int,
    val modules5KwhCount: Int,
    val recommendedHybridInverterKw: Double,
    val bedfordVfdKeptForSoftStart: String,
    val extraPvForChargingKwp: Double,
    val extraPanels720W: Int,
    val totalDayPlusNightPvKwp: Double,
    val totalPanels720W: Int,
)
