package com.dalvelio.calrolin.ai

/**
 * نموذج بيانات فني لمواصفات عاكسات الطاقة الهجينة التجارية المعتمدة
 * توثق السعة الشمسية القابلة للاستخدام (Max Usable PV) وأقصى قدرة لمصفوفة الألواح (Max PV Array Access) وعدد الوحدات على التوازي (Parallel)
 */
data class DalvelioHybridInverterSpec(
    val brand: String,
    val model: String,
    val ratedAcKw: Double,
    val maxUsablePvKw: Double,
    val maxPvArrayAccessKw: Double,
    val mpptCount: Int,
    val maxStrings: Int,
    val maxCurrentPerMpptA: Int,
    val mpptVoltageRange: String,
    val maxDcVoltageV: Int,
    val batteryVoltageRangeV: String,
    val maxParallelUnits: Int
)
