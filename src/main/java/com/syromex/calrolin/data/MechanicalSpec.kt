package com.syromex.calrolin.data

import kotlinx.serialization.Serializable

/**
 * 机械参数。
 */
@Serializable
data class MechanicalSpec(
    val model: String,
    val series: String,
    val page: Int,
    val length: Double,        // 整机长度
    val outlet: String,        // 出口尺寸
    val diameter: Double,      // 外径
    val maxBore: Double,       // 最大孔径
    val notes: String = "",
)
