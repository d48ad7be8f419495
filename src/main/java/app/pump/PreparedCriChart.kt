package app.pump

import com.syromex.calrolin.data.CriFamilyChart
import com.syromex.calrolin.data.EfficiencyCurve

/**
 * Efficiency and NPSHr flow bounds are in m³/h and may be null. The efficiency curve's points are
 * [flow in L/min, efficiency %], as the calculator reads every efficiency curve; npshrPoints are
 * (flow m³/h, NPSHr m), sorted with one point per flow.
 */
data class PreparedCriChart(
    val chart: CriFamilyChart,
    val effPointCount: Int,
    val effMinFlowM3h: Double?,
    val effMaxFlowM3h: Double?,
    val efficiencyCurve: EfficiencyCurve,
    val npshrPointCount: Int,
    val npshrMinFlowM3h: Double?,
    val npshrMaxFlowM3h: Double?,
    val npshrPoints: List<Pair<Double, Double>>
) {
    companion object {
        operator fun invoke(chart: CriFamilyChart): PreparedCriChart {
            val eff = uniquePairs(chart.efficiencyCurve?.points.orEmpty().map { it.flowM3h to it.efficiencyPct })
            val npshr = uniquePairs(chart.npshrCurve?.points.orEmpty().map { it.flowM3h to it.npshrM })
            val curve = EfficiencyCurve(
                etaMax = eff.maxOfOrNull { it.second },
                axisMaxLpm = eff.lastOrNull()?.let { it.first * 1000.0 / 60.0 },
                catalogPage = chart.printedPage,
                points = eff.map { listOf(it.first * 1000.0 / 60.0, it.second) }
            )
            return PreparedCriChart(
                chart, eff.size, eff.firstOrNull()?.first, eff.lastOrNull()?.first, curve,
                npshr.size, npshr.firstOrNull()?.first, npshr.lastOrNull()?.first, npshr
            )
        }

        private fun uniquePairs(points: List<Pair<Double, Double>>) =
            points.filter { it.first.isFinite() && it.second.isFinite() }.sortedBy { it.first }.distinctBy { it.first }
    }
}
