package app.pump

import com.syromex.calrolin.data.CriFamilyChart
import com.syromex.calrolin.data.EfficiencyCurve

/**
 * Efficiency and NPSHr flow bounds are in m³/h and may be null.
 */
data class PreparedCriChart(
    val chart: CriFamilyChart,
    val effPtsCount: Int,
    val effMinFlowM3h: Double?,
    val effMaxFlowM3h: Double?,
    val efficiencyCurve: EfficiencyCurve,
    val npshrPtsCount: Int,
    val npshrMinFlowM3h: Double?,
    val npshrMaxFlowM3h: Double?,
    val npshrUniquePairs: List<*>
)
