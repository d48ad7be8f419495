/*
 * Sizes a pumping system and ranks catalog pump models against it. Total head is built from depth,
 * outlet pressure and Darcy–Weisbach pipe losses, and NPSHA comes from altitude, water
 * temperature, submergence and suction losses. For each model, selectPumps samples head and
 * efficiency across a 0.5 L/min grid around the required flow, scores every sample in
 * evaluateAtFlow, and turns the best sample into a result in buildCandidate. buildCandidate adds
 * the NPSHr margin, BEP position, notes and explanation. findEfficiencyCurve and findCriCurve
 * choose the curves both steps read. Sanitized curve points are cached per instance, and the chart
 * indexes are built lazily from the repository on first use.
 */
package com.syromex.calrolin.engine

import com.syromex.calrolin.data.BepAnalysis
import com.syromex.calrolin.data.CavitationRiskStatus
import com.syromex.calrolin.data.EfficiencyCurve
import com.syromex.calrolin.data.EfficiencyCurveInfo
import com.syromex.calrolin.data.EfficiencyEvidence
import com.syromex.calrolin.data.EvidenceTier
import com.syromex.calrolin.data.FlowUnit
import com.syromex.calrolin.data.MinorLossFittings
import com.syromex.calrolin.data.NpshEvaluation
import com.syromex.calrolin.data.NpshaInput
import com.syromex.calrolin.data.NpshrResult
import com.syromex.calrolin.data.OutletResolution
import com.syromex.calrolin.data.OutletStatus
import com.syromex.calrolin.data.PipeMaterial
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.data.PumpModel

import app.pump.CalculationCheck
import app.pump.FlowEvalPoint
import app.pump.InputSummary
import app.pump.NominalDiameter
import app.pump.OutletRec
import app.pump.PipeSizingResult
import app.pump.PreparedCriChart
import app.pump.PumpCandidateResult
import app.pump.PumpSimulationInput
import app.pump.PumpStaticContext
import app.pump.ScoreComponents
import app.pump.SimulationResult

import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.ceil
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.sqrt

/**
 * The repository is the only data source; curve caches and lazy indexes live on the instance, so
 * reusing one calculator across calls avoids re-sanitizing curves.
 */
class HydraulicCalculator(private val repo: PumpDatabaseRepository) {

    /**
     * Keyed by the model object through its equals/hashCode; nothing in this class removes
     * entries, so the cache grows with every distinct model evaluated.
     */
    private val headCurveCache = ConcurrentHashMap<PumpModel, List<Pair<Double, Double>>>()
    /**
     * Holds sanitized (flow, efficiency) points per curve, filled on first use in evaluateAtFlow;
     * like the head cache it is only ever added to.
     */
    private val efficiencyCurveCache = ConcurrentHashMap<EfficiencyCurve, List<Pair<Double, Double>>>()

    // C.R.I. family charts grouped by "series|diameter"
    private val criSeriesIndex: Map<String, List<PreparedCriChart>> by lazy {
        // The key format must match the one findCriCurve builds from model.series and
        // model.diameter, character for character. The index is built once on first access, so
        // later changes to repo.criFamilyCharts are not seen.
        repo.criFamilyCharts.map { PreparedCriChart(it) }.groupBy { "${it.chart.seriesFamily}|${it.chart.diameter}" }
    }

    // GM GENERAL curves paired with their normalized series key
    private val gmFamilyKeys: List<Pair<String, Map.Entry<String, EfficiencyCurve>>> by lazy {
        // Normalizes each curve key once so findEfficiencyCurve can match series written with
        // leading zeros; the list keeps the map's entry order, and the first equal key wins.
        repo.gmEfficiencyCurves.entries.map { normalizeSeriesKey(it.key) to it }
    }

    /**
     * Returns null for a non-finite flow, for empty model.q or model.h, for lists of different
     * lengths, or for a flow outside the sanitized curve, because interpolateLinear does not
     * extrapolate.
     */
    fun headAtFlow(model: PumpModel, flowM3h: Double): Double? {
        if (!flowM3h.isFinite() || model.q.isEmpty() || model.h.isEmpty() || model.q.size != model.h.size) return null
        // model.q and model.h are zipped pairwise and sanitized once per model; if fewer than two
        // usable points remain, the cached list is empty and every lookup returns null.
        val points = headCurveCache.getOrPut(model) {
            sanitizeCurvePoints(model.q.zip(model.h))
        }
        // Example: pairs (0, 50), (1, 40), (2, 25) at flow 1.5 give 40 + (25 − 40) × 0.5 = 32.5.
        return interpolateLinear(points, flowM3h)
    }

    fun summarizeInput(input: PumpSimulationInput): InputSummary {
        // Non-LPM input is converted with ×1000/60, so 3 m³/h becomes 50 L/min and flowM3h below
        // turns it back into 3. Zero, negative or non-finite flow yields 0.
        val rawFlowLpm = if (input.flow > 0 && input.flow.isFinite()) {
            if (input.unit == FlowUnit.LPM) input.flow else (input.flow * 1000) / 60.0
        } else {
            0.0
        }
        val flowLpm = max(0.0, rawFlowLpm)
        val flowM3h = 60.0 * flowLpm / 1000.0
        // The suggested size comes from the flow at a design velocity of 1.5 m/s; see
        // nearestNominalDiameter.
        val nominal = nearestNominalDiameter(flowM3h)
        val pipeLength = if (input.pipeLength.isFinite() && input.pipeLength > 0.0) input.pipeLength else 0.0
        val horizontalPipeLength = if (input.horizontalPipeLength.isFinite() && input.horizontalPipeLength > 0.0) {
            input.horizontalPipeLength
        } else {
            0.0
        }
        // Only the vertical riser carries the user's fittings. The horizontal run below gets an
        // empty MinorLossFittings, so fitting losses are counted once.
        val vertical = computePipeHydraulics(
            flowM3h = flowM3h,
            lengthM = pipeLength,
            choice = input.pipeDiameterChoice,
            nominal = nominal,
            material = input.pipeMaterial,
            customInnerDiameterMm = input.customVerticalInnerDiameterMm,
            customRoughnessMm = input.customRoughnessMm,
            minorFittings = input.minorFittings
        )
        val horizontal = computePipeHydraulics(
            flowM3h = flowM3h,
            lengthM = horizontalPipeLength,
            choice = input.horizontalPipeDiameterChoice,
            nominal = nominal,
            material = input.pipeMaterial,
            customInnerDiameterMm = input.customHorizontalInnerDiameterMm,
            customRoughnessMm = input.customRoughnessMm,
            minorFittings = MinorLossFittings()
        )
        // Depth, extra loss and pressure are each reset to 0 when negative or non-finite, so the
        // summary never fails on bad input.
        val depth = if (input.depth.isFinite() && input.depth > 0.0) input.depth else 0.0
        val additionalLoss = if (input.additionalLoss.isFinite() && input.additionalLoss >= 0.0) {
            input.additionalLoss
        } else {
            0.0
        }
        val pressureBar = if (input.pressureBar.isFinite() && input.pressureBar >= 0.0) input.pressureBar else 0.0
        // 10.2 m of water column per bar.
        val pressureHead = pressureBar * 10.2
        // Example: 2 bar → 20.4 m, plus depth 50, extra loss 3, riser loss 4.6 and horizontal loss
        // 1, gives 79.0 m.
        val totalHead = pressureHead + (additionalLoss + depth + vertical.headLossM) + horizontal.headLossM
        val assessment = repo.getActiveModelCount(input.manufacturer)
        val families = repo.getActiveFamilyCount(input.manufacturer)
        // Only npshaM from this evaluation goes into the summary.
        val npsha = evaluateNpsh(input.npshaInput)

        // The final flag is true only when both flow and depth are positive.
        return InputSummary(
            flowLpm,
            flowM3h,
            totalHead,
            vertical.nominalInches,
            vertical.actualInnerDiameterMm,
            vertical.isAuto,
            nominal.requiredDiameterMm,
            assessment,
            families,
            npsha.npshaM,
            flowLpm > 0.0 && depth > 0.0
        )
    }

    /**
     * The result always leaves the NPSHr fields null and the status UNVERIFIED; buildCandidate
     * fills them in for isCri models once an NPSHr value is known.
     */
    fun evaluateNpsh(npshaInput: NpshaInput): NpshEvaluation {
        // A non-finite altitude is treated as sea level, and other values are clamped to the same
        // −500…6000 m range that validateInput enforces.
        val altitudeMeters = if (npshaInput.altitudeMeters.isFinite()) npshaInput.altitudeMeters.coerceIn(-500.0, 6000.0) else 0.0

        // A finite, positive custom pressure wins. Otherwise the standard-atmosphere barometric
        // formula gives 1.01325 bar at 0 m and about 0.899 bar at 1000 m. The 0.1 floor keeps the
        // base of pow positive.
        val atmBar = npshaInput.customAtmosphericBar?.takeIf { it.isFinite() && it > 0.0 }
            ?: ((1.0 - altitudeMeters * 2.25577e-5).coerceAtLeast(0.1).pow(5.25588) * 1.01325)
        val atmHeadMeters = atmBar * 10.2

        // A non-finite temperature defaults to 25 °C; others are clamped to 0–99 °C, the range the
        // Antoine constants below are applied over.
        val waterTemp = if (npshaInput.waterTempCelsius.isFinite()) npshaInput.waterTempCelsius.coerceIn(0.0, 99.0) else 25.0
        // Antoine equation for water in mmHg, multiplied by 0.133322368 to give kPa. At 25 °C:
        // 10^(8.07131 − 1730.63/258.426) ≈ 23.7 mmHg ≈ 3.16 kPa.
        val vaporBar = 0.133322368 * 10.0.pow(8.07131 - 1730.63 / (233.426 + waterTemp))
        // Dividing the kPa value by 100 gives bar, and ×10.2 gives head: about 0.32 m at 25 °C.
        val vaporHeadMeters = 10.2 * (vaporBar / 100.0)

        // Negative or non-finite submergence and suction losses count as 0 rather than failing.
        val submergenceOrSuction = if (npshaInput.submergenceHeadMeters.isFinite() && npshaInput.submergenceHeadMeters >= 0.0) {
            npshaInput.submergenceHeadMeters
        } else 0.0

        val suctionLosses = if (npshaInput.suctionLossMeters.isFinite() && npshaInput.suctionLossMeters >= 0.0) {
            npshaInput.suctionLossMeters
        } else 0.0

        // Example: sea level, 25 °C, 5 m submergence, 0.5 m losses gives 10.335 + 5 − 0.32 − 0.5 ≈
        // 14.5 m. A negative sum is clamped to 0.
        val npshaMeters = (atmHeadMeters + submergenceOrSuction - vaporHeadMeters - suctionLosses).coerceAtLeast(0.0)

        return NpshEvaluation(
            atmBar,
            atmHeadMeters,
            waterTemp,
            vaporBar,
            vaporHeadMeters,
            submergenceOrSuction,
            suctionLosses,
            npshaMeters,
            null,
            null,
            null,
            CavitationRiskStatus.UNVERIFIED
        )
    }

    /**
     * Major loss uses Darcy–Weisbach with a laminar or Swamee–Jain friction factor, and minor loss
     * is ΣK times the velocity head. The returned total is their sum in metres.
     */
    fun computePipeHydraulics(
        flowM3h: Double,
        lengthM: Double,
        choice: String,
        nominal: NominalDiameter,
        material: PipeMaterial,
        customInnerDiameterMm: Double?,
        customRoughnessMm: Double?,
        minorFittings: MinorLossFittings
    ): PipeSizingResult {
        // The string "auto" in any case, text that does not parse, and non-positive numbers all
        // fall back to nominal.nominalInch. isAuto stays false for the last two cases.
        val isAuto = choice.equals("auto", ignoreCase = true)
        val parsedInch = choice.toDoubleOrNull()
        val nominalInch = if (!isAuto && parsedInch != null && parsedInch.isFinite() && parsedInch > 0.0) {
            parsedInch
        } else {
            nominal.nominalInch
        }
        val nominalMm = nominalInch * 25.4
        // The 1 mm floor keeps the area and Reynolds number finite when the material or custom
        // diameter resolves to zero or less.
        val innerMm = material.resolveInnerDiameterMm(nominalInch, customInnerDiameterMm).coerceAtLeast(1.0)
        val innerM = innerMm / 1000.0
        val areaM2 = PI * innerM * innerM / 4.0
        // A non-positive or non-finite flow becomes 0, which makes velocity, Reynolds number,
        // friction factor and both losses 0.
        val flowM3s = (if (flowM3h.isFinite() && flowM3h > 0.0) flowM3h else 0.0) / 3600.0
        // Example: 10 m³/h in a 50 mm bore gives area 0.0019635 m² and velocity ≈ 1.415 m/s, so
        // the Reynolds number below is ≈ 70,700.
        val velocity = if (areaM2 > 0.0) flowM3s / areaM2 else 0.0
        // kinematic viscosity of water taken as 1e-6 m²/s
        val reynolds = velocity * innerM / 1e-06
        // A finite, non-negative custom roughness overrides the material's value; 0 is accepted
        // and means a smooth pipe.
        val roughnessMm = customRoughnessMm?.takeIf { it.isFinite() && it >= 0.0 } ?: material.roughnessMm
        val relativeRoughness = if (innerMm > 0.0) roughnessMm / innerMm else 0.0
        // laminar 64/Re, otherwise Swamee–Jain
        val frictionFactor = if (reynolds > 0.0) {
            if (reynolds < 2300.0) {
                64.0 / reynolds
            } else {
                // The floor keeps log10 defined. Example: roughness 0.0015/50, Re 70,700 gives
                // log10(2.48e-4 + 8.1e-6) ≈ −3.59 and f ≈ 0.25/12.9 ≈ 0.0194.
                val logTerm = log10((5.74 / reynolds.pow(0.9) + relativeRoughness / 3.7).coerceAtLeast(1e-12))
                // When the log term is zero the factor is set to 0 instead of dividing by zero.
                if (abs(logTerm) > 1e-12) 0.25 / logTerm.pow(2) else 0.0
            }
        } else {
            0.0
        }
        // Non-positive or non-finite lengths give no major loss but still allow the fitting
        // losses.
        val length = if (lengthM.isFinite() && lengthM > 0.0) lengthM else 0.0
        // 19.62 is 2g in m/s². 1.415 m/s gives 0.102 m of velocity head.
        val velocityHead = velocity * velocity / 19.62
        // Continuing the example: 100 m × 0.0194 × 0.102 / 0.05 ≈ 3.96 m.
        val majorLoss = if (innerM > 0.0) length * frictionFactor * velocityHead / innerM else 0.0
        val totalK = minorFittings.totalKFactor
        val minorLoss = velocityHead * totalK
        return PipeSizingResult(
            nominalInch,
            isAuto,
            material,
            roughnessMm,
            nominal.requiredDiameterMm,
            nominal.requiredDiameterInch,
            nominalMm,
            innerMm,
            velocity,
            reynolds,
            frictionFactor,
            majorLoss,
            minorLoss,
            totalK,
            majorLoss + minorLoss
        )
    }

    /**
     * NaN and infinities map to 0 rather than to a bound, so a broken score contributes nothing.
     */
    fun clamp01(value: Double): Double =
        if (value.isFinite()) min(1.0, max(0.0, value)) else 0.0

    /**
     * Returns null when the head curve cannot answer at the clamped flow, and selectPumps'
     * mapNotNull then drops that sample. Scoring weights are 22 for head, 13 for flow, 4 for edge
     * margin, up to 6 for power (from context) and up to 55 for efficiency, which totals 100.
     */
    fun evaluateAtFlow(
        requiredFlowLpm: Double,
        requiredHead: Double,
        headTolerance: Double,
        model: PumpModel,
        context: PumpStaticContext,
        flowLpm: Double,
        inRangeSearch: Boolean,
        flowTolerance: Double
    ): FlowEvalPoint? {
        val minFlowM3h = context.minFlowM3h
        val maxFlowM3h = context.maxFlowM3h
        // The requested L/min flow is converted to m³/h and clamped into the model's range, so
        // head is read at the nearest in-range flow.
        val flowM3h = min(maxFlowM3h, max(minFlowM3h, 60.0 * flowLpm / 1000.0))
        val head = headAtFlow(model, flowM3h) ?: return null
        // The curve is chosen for this exact flow, so different samples of one model can read
        // different curves.
        val info = findEfficiencyCurve(model, flowLpm)
        val efficiency = (if (info == null) {
            null
        } else if (flowLpm.isFinite()) {
            // Curve entries with fewer than two values are skipped before sanitizing; the curve's
            // first value is then interpolated as L/min.
            val points = efficiencyCurveCache.getOrPut(info.curve) {
                sanitizeCurvePoints(info.curve.points.mapNotNull { point ->
                    val x = point.getOrNull(0)
                    val y = point.getOrNull(1)
                    if (x != null && y != null) Pair(x, y) else null
                })
            }
            interpolateLinear(points, flowLpm)
        } else {
            null
        }) ?: if (model.kw > 0.0 && head > 0.0 && flowM3h > 0.0) {
            // hydraulic power over rated motor power, in percent
            (flowM3h / 3600.0 * head * 9.81 / model.kw * 100.0).coerceIn(35.0, 79.0)
        } else {
            null
        }
        val flowDiff = abs(flowLpm - requiredFlowLpm)
        val headDiff = abs(head - requiredHead)
        // The 0.001 floor avoids division by zero. Example: head off by 2 m with a 6 m tolerance
        // gives 0.667, or 14.7 head points.
        val headScore = clamp01(1.0 - headDiff / max(headTolerance, 0.001))
        val flowScore = clamp01(1.0 - flowDiff / max(flowTolerance, 0.001))
        val edgeMargin = min(flowM3h - minFlowM3h, maxFlowM3h - flowM3h)
        // The full margin score is reached once the point sits at least half the published range
        // away from its nearer end.
        val marginScore = clamp01(edgeMargin / (context.flowRangeM3h * 0.5))
        val headPoints = headScore * 22.0
        val flowPoints = flowScore * 13.0
        val marginPoints = marginScore * 4.0
        // Efficiency reaches full value at 80 %, scaled by evidence confidence. At 70 % with
        // confidence 0.62 this gives 0.62 × 0.875 × 55 ≈ 29.8 points.
        val efficiencyPoints = efficiency?.let { context.evidence.confidence * (clamp01(it / 80.0) * 55.0) }
        val powerPoints = context.powerScore
        // The total is null when there is no efficiency; candidate ranking then falls back to the
        // hydraulic percentage.
        val totalScore = efficiencyPoints?.let { it + headPoints + flowPoints + powerPoints + marginPoints }
        // The hydraulic percentage rescales the 45 non-efficiency points to 0–100. The head test
        // allows 1e-7 m of slack so boundary values pass.
        return FlowEvalPoint(
            flowLpm,
            flowM3h,
            head,
            efficiency,
            efficiency != null,
            flowDiff,
            headDiff,
            headDiff <= headTolerance + 1e-07,
            efficiencyPoints,
            headPoints,
            flowPoints,
            powerPoints,
            marginPoints,
            totalScore,
            (headPoints + flowPoints + powerPoints + marginPoints) / 45.0 * 100.0,
            model.kw,
            inRangeSearch
        )
    }

    /**
     * Matches on the diameter's text form first, then on upper-cased model and series codes using
     * Locale.US, so a substring anywhere in the model code is enough.
     */
    fun isSixInchPump(candidate: PumpCandidateResult): Boolean {
        val diameterText = candidate.diameter.toString().trim()
        if (diameterText == "6" || diameterText == "6.0" || diameterText.startsWith("6\"") || diameterText.contains("6\"")) {
            return true
        }
        val modelUpper = candidate.model.trim().uppercase(Locale.US)
        val seriesUpper = candidate.series.trim().uppercase(Locale.US)
        return modelUpper.startsWith("6SP") || modelUpper.startsWith("S6S") || modelUpper.startsWith("6WP") ||
            seriesUpper.startsWith("6SP") || seriesUpper.startsWith("S6S") || seriesUpper.startsWith("6WP") ||
            modelUpper.contains("6SP") || modelUpper.contains("S6S") || modelUpper.contains("6WP") ||
            modelUpper.startsWith("6S") || seriesUpper.startsWith("6S") || modelUpper.contains("6SR")
    }

    fun buildCandidate(
        npsha: NpshEvaluation,
        input: PumpSimulationInput,
        requiredHead: Double,
        model: PumpModel,
        context: PumpStaticContext,
        point: FlowEvalPoint,
        isFallback: Boolean,
        flowTolerance: Double
    ): PumpCandidateResult {
        val flowLpm = point.flowLpm
        val isCri = context.isCri
        // Only isCri models get an NPSHr lookup. The value comes from the family chart at the
        // point's flow, without extrapolation.
        val npshr: NpshrResult? = if (isCri) {
            val flowM3h = flowLpm * 60.0 / 1000.0
            val criChart = findCriCurve(model, flowM3h, true)
            if (criChart == null) {
                // With no chart the value and chart are both null, and the Arabic note says no
                // figure is assumed.
                NpshrResult(null, null, "لا يوجد منحنى NPSHR معتمد لهذه العائلة — لا يُفترض أي رقم")
            } else {
                val value = interpolateLinear(criChart.npshrPoints, flowM3h)
                val chart = criChart.chart
                if (value != null) {
                    NpshrResult(
                        value,
                        chart,
                        "منحنى NPSHr عائلي ${model.series}، صفحة PDF ${chart.pdfPage} (ص${chart.printedPage})؛ قراءة رقمية تقريبية"
                    )
                } else {
                    // The chart exists but the flow lies outside its NPSHr points; the chart is
                    // kept, the value is null and the note states that no extrapolation was done.
                    NpshrResult(null, chart, "خارج نطاق منحنى NPSHR في صفحة PDF ${chart.pdfPage}؛ لا استقراء خارج الرسم")
                }
            }
        } else {
            null
        }

        val evaluation = if (!isCri) {
            npsha
        } else {
            val npshrValue = npshr?.value
            // The margin is NPSHA minus NPSHr, and is null when NPSHr is missing or non-finite.
            val margin = if (npshrValue != null && npshrValue.isFinite()) npsha.npshaM - npshrValue else null
            // Example: NPSHA 14.5 with NPSHr 3.2 gives margin 11.3, which is SAFE. NPSHr 14.0
            // gives 0.5, which is WARNING. Any negative margin is DANGER.
            val status = when {
                margin == null -> CavitationRiskStatus.UNVERIFIED
                margin < 0.0 -> CavitationRiskStatus.DANGER
                margin < 1.0 -> CavitationRiskStatus.WARNING
                else -> CavitationRiskStatus.SAFE
            }
            // copy keeps every NPSHA field and adds the NPSHr fields, margin and status; non-isCri
            // models keep the UNVERIFIED evaluation from evaluateNpsh.
            npsha.copy(npshrM = npshrValue, npshrSource = npshr?.source, safetyMarginM = margin, status = status)
        }

        val info = findEfficiencyCurve(model, flowLpm)
        val curvePoints = info?.curve?.points
        val analysis: BepAnalysis? = if (curvePoints != null && curvePoints.isNotEmpty()) {
            // The best-efficiency point is the curve entry with the largest second value, and a
            // missing value counts as 0.
            val bestPoint = curvePoints.maxByOrNull { it.getOrNull(1) ?: 0.0 }
            val bepFlow = bestPoint?.getOrNull(0)
            val bepEfficiency = bestPoint?.getOrNull(1)
            // A flow of zero or less is rejected, so the ratio below never divides by zero.
            if (bepFlow != null && bepEfficiency != null && !(bepFlow <= 0.0)) {
                // The BEP flow is treated as L/min, like the efficiency curve's flow axis, and
                // converted to m³/h for the head lookup.
                val bepFlowM3h = bepFlow * 60.0 / 1000.0
                val bepHead = headAtFlow(model, bepFlowM3h)
                val ratio = flowLpm / bepFlow
                // Example: operating at 150 L/min with BEP at 200 L/min gives ratio 0.75, which is
                // inside the inclusive 0.7–1.2 band and shown as "75%".
                val inPor = 0.7 <= ratio && ratio <= 1.2
                val percentText = String.format(Locale.US, "%.0f%%", 100.0 * ratio)
                val regionText = if (inPor) {
                    "ضمن نطاق التشغيل الموصى به POR (" + percentText + " من تدفق BEP)"
                } else if (ratio < 0.7) {
                    "أقل من النطاق الموصى به (" + percentText +
                        " من BEP < 70%) — احتمال ارتفاع الحمل الحراري/الاهتزاز"
                } else {
                    "أعلى من النطاق الموصى به (" + percentText +
                        " من BEP > 120%) — احتمال زيادة NPSHr والحمل على المحرك"
                }
                BepAnalysis(bepFlow, bepFlowM3h, bepEfficiency, bepHead, ratio, inPor, regionText)
            } else {
                null
            }
        } else {
            null
        }

        val notes = buildList {
            // The efficiency note is added only when neither a curve nor the power estimate
            // produced efficiency.
            if (point.efficiency == null) add(context.efficiencyNote)
            // Non-isCri models always get a note that NPSHr is not published; isCri models get one
            // only when no value was found, using the lookup's message.
            if (!isCri) {
                add("NPSHr غير منشور لموديلات " + model.manufacturer)
            } else if (npshr?.value == null) {
                add(npshr?.source ?: "NPSHr غير متاح")
            }
        }
        // An empty note list becomes null, not an empty string.
        val notesText = notes.takeIf { it.isNotEmpty() }?.joinToString(" | ")

        val flowM3h = point.flowM3h
        val operatingRegionStatusText = analysis?.operatingRegionStatusText ?: run {
            // Without a BEP analysis the region is judged from the Q-H range: the point must be
            // more than 2 % of the range from either end. A 10 m³/h range gives a 0.2 m³/h edge.
            val edge = context.flowRangeM3h * 0.02
            if (flowM3h > context.minFlowM3h + edge && flowM3h < context.maxFlowM3h - edge) {
                "داخل نطاق Q-H المنشور مع هامش آمن عن الأطراف"
            } else {
                "قريب من طرف نطاق Q-H المنشور"
            }
        }

        val evidence = context.evidence
        val flowDiff = point.flowDiff
        val headDiff = point.headDiff
        val hasEfficiency = point.hasEfficiency
        val explanation = if (hasEfficiency) {
            // The wording follows the evidence tier: direct manufacturer curve, family curve, or
            // transferred reference curve.
            val tierText = when (evidence.tier) {
                EvidenceTier.DIRECT -> "كفاءة تقديرية من منحنى الشركة"
                EvidenceTier.FAMILY -> "كفاءة تقديرية من منحنى العائلة"
                else -> "كفاءة استرشادية من منحنى مرجعي"
            }
            // Differences are printed with one decimal in Locale.US; the explanation text is
            // Arabic with metric units.
            val headDiffText = formatOneDecimal(headDiff)
            val flowDiffText = formatOneDecimal(flowDiff)
            val kw = model.kw
            "${tierText}؛ فرق الرفع ${headDiffText} م؛ فرق التدفق ${flowDiffText} L/min؛ ${kw} kW؛ ${operatingRegionStatusText}."
        } else {
            val headDiffText = formatOneDecimal(headDiff)
            val flowDiffText = formatOneDecimal(flowDiff)
            val kw = model.kw
            "الكفاءة غير متاحة؛ الترتيب هيدروليكي فقط؛ فرق الرفع ${headDiffText} م؛ فرق التدفق ${flowDiffText} L/min؛ ${kw} kW؛ ${operatingRegionStatusText}."
        }

        // flowDiff × 0.06 expresses the L/min difference in m³/h. Flow tolerance allows 1e-7 of
        // slack.
        return PumpCandidateResult(
            npshr?.value,
            npshr?.source,
            evaluation,
            analysis,
            model.series,
            model.model,
            model.diameter,
            point.headM,
            point.headM - requiredHead,
            model.kw,
            model.hp,
            point.isInRangeSearch,
            isFallback,
            notesText,
            context.rangeWarning,
            model,
            flowM3h,
            flowLpm,
            flowDiff,
            flowDiff * 0.06,
            point.efficiency,
            hasEfficiency,
            context.efficiencyNote,
            headDiff,
            flowDiff <= flowTolerance + 1e-07,
            point.withinHeadTolerance,
            point.totalScore,
            point.hydraulicScorePercent,
            ScoreComponents(point.headScore, point.efficiencyScore, point.flowScore, point.powerScore, point.marginScore),
            evidence,
            operatingRegionStatusText,
            explanation
        )
    }

    /**
     * Locale.US keeps a decimal point whatever the device locale.
     */
    fun formatOneDecimal(value: Double): String = String.format(Locale.US, "%.1f", value)

    /**
     * Points must be sorted by ascending x with distinct x values, which sanitizeCurvePoints
     * provides. The method returns null below the first or above the last x, and does no
     * extrapolation.
     */
    fun interpolateLinear(points: List<Pair<Double, Double>>, x: Double): Double? {
        if (!x.isFinite() || points.size < 2) return null
        val first = points.first()
        val last = points.last()
        if (x < first.first || x > last.first) return null
        // Exact endpoint matches return the stored y directly.
        if (x == first.first) return first.second
        if (x == last.first) return last.second
        var upper = -1
        // Scans linearly for the first point with x greater than the target; the one before it is
        // the lower bracket.
        for (index in 1 until points.size) {
            if (points[index].first > x) {
                upper = index
                break
            }
        }
        // If no bracketing point is found, or the segment has zero or negative width, the method
        // gives null instead of a number.
        if (upper <= 0) return null
        val lower = points[upper - 1]
        val higher = points[upper]
        val span = higher.first - lower.first
        if (span <= 0.0) return null
        // Example: (10, 50) and (20, 40) at x = 12.5 give t = 0.25 and 47.5.
        val t = (x - lower.first) / span
        return (higher.second - lower.second) * t + lower.second
    }

    fun normalizeSeriesKey(series: String?): String {
        // Upper-cases with Locale.US and removes all whitespace. For example, " 4sp 008" becomes
        // "4SP008" before the zero-stripping step.
        var key = Regex("\\s+").replace((series ?: "").trim().uppercase(Locale.US), "")
        // e.g. 3SP010 -> 3SP10
        Regex("^(\\d+SP)0*(\\d+)$").find(key, 0)?.let { match ->
            key = match.groupValues[1] + match.groupValues[2].toInt()
        }
        // The pattern only changes whole keys of the form digits + "SP" + digits, so other series
        // come back only compacted.
        return key
    }

    fun normalizeModelKey(model: String?): String {
        // Drops whitespace and underscores and turns en and em dashes into hyphens. For example,
        // "6sp_46–12" becomes "6SP46-12", so the outlet tables can match on equal keys.
        val compact = Regex("[\\s_]").replace((model ?: "").uppercase(Locale.US), "")
        return Regex("[–—]").replace(compact, "-").trim()
    }

    /**
     * Fewer than two usable points returns an empty list, which interpolateLinear then treats as
     * "no value".
     */
    fun sanitizeCurvePoints(points: List<Pair<Double, Double>>): List<Pair<Double, Double>> {
        if (points.size < 2) return emptyList()
        // Non-finite points are dropped before sorting by x.
        val sorted = points.filter { it.first.isFinite() && it.second.isFinite() }.sortedBy { it.first }
        if (sorted.size < 2) return emptyList()
        // For duplicate x values the first point in input order is kept, because sortedBy is
        // stable and distinctBy keeps first occurrences.
        val distinct = sorted.distinctBy { it.first }
        return if (distinct.size >= 2) distinct else emptyList()
    }

    fun nearestNominalDiameter(flowM3h: Double): NominalDiameter {
        // Non-positive or non-finite flow gives a 0 mm requirement, which maps to the smallest
        // listed size, 0.75 in.
        val flow = if (flowM3h.isFinite() && flowM3h > 0.0) flowM3h else 0.0
        // 4.71238898038469 = π × 1.5 m/s
        val requiredMm = sqrt(flow / 3600.0 * 4.0 / 4.71238898038469) * 1000.0
        val requiredInch = requiredMm / 25.4
        // On an exact tie minByOrNull keeps the first, smaller size; 2.0 is used only if the list
        // is empty.
        val nearest = NOMINAL_PIPE_SIZES_INCH.minByOrNull { abs(it - requiredInch) } ?: 2.0
        return NominalDiameter(requiredMm, requiredInch, nearest)
    }

    /**
     * Every check runs and messages accumulate, so the user sees all problems at once. The input
     * is valid only when the list is empty.
     */
    fun validateInput(input: PumpSimulationInput): CalculationCheck {
        val errors = mutableListOf<String>()

        val depth = input.depth
        // Depth must lie in (0, 1500] m, flow in (0, 50000] in the input unit, riser length in [0,
        // 5000] m and horizontal length in [0, 50000] m.
        if (!depth.isFinite() || depth <= 0.0 || depth > 1500.0) {
            errors.add("عمق الماء/الرفع الرأسي يجب أن يكون رقمًا موجبًا صالحًا بين 0.1 و 1500 متر.")
        }

        val flow = input.flow
        if (!flow.isFinite() || flow <= 0.0 || flow > 50000.0) {
            errors.add("التدفق المطلوب يجب أن يكون رقمًا موجبًا أكبر من صفر.")
        }

        val pipeLength = input.pipeLength
        if (!pipeLength.isFinite() || pipeLength < 0.0 || pipeLength > 5000.0) {
            errors.add("طول أنبوب الصعود يجب أن يكون 0 أو رقمًا موجبًا صالحًا.")
        }

        val horizontalPipeLength = input.horizontalPipeLength
        if (!horizontalPipeLength.isFinite() || horizontalPipeLength < 0.0 || horizontalPipeLength > 50000.0) {
            errors.add("طول أنبوب الضخ الأفقي لا يمكن أن يكون سالبًا أو غير منتهٍ.")
        }

        val pressureBar = input.pressureBar
        // Pressure must lie in [0, 100] bar and additional loss in [0, 500] m.
        if (!pressureBar.isFinite() || pressureBar < 0.0 || pressureBar > 100.0) {
            errors.add("ضغط المخرج المطلوب لا يمكن أن يكون سالبًا.")
        }

        val additionalLoss = input.additionalLoss
        if (!additionalLoss.isFinite() || additionalLoss < 0.0 || additionalLoss > 500.0) {
            errors.add("فاقد الاحتكاك الإضافي اليدوي لا يمكن أن يكون سالبًا.")
        }

        val pipeDiaChoice = input.pipeDiameterChoice
        // A diameter choice other than "auto" must parse as a positive finite number, matching
        // what computePipeHydraulics accepts.
        if (!pipeDiaChoice.equals("auto", ignoreCase = true)) {
            val selectedPipeDia = pipeDiaChoice.toDoubleOrNull()
            if (selectedPipeDia == null || !selectedPipeDia.isFinite() || selectedPipeDia <= 0.0) {
                errors.add("قطر أنبوب الصعود المختار غير صالح.")
            }
        }

        val horizontalDiaChoice = input.horizontalPipeDiameterChoice
        if (!horizontalDiaChoice.equals("auto", ignoreCase = true)) {
            val selectedHorizontalDia = horizontalDiaChoice.toDoubleOrNull()
            if (selectedHorizontalDia == null || !selectedHorizontalDia.isFinite() || selectedHorizontalDia <= 0.0) {
                errors.add("قطر الأنبوب الأفقي المختار غير صالح.")
            }
        }

        // Custom values are checked only when present: inner diameters in (0, 2000] mm, roughness
        // in [0, 50] mm, preferred power above 0.
        input.customVerticalInnerDiameterMm?.let { customValue ->
            if (!customValue.isFinite() || customValue <= 0.0 || customValue > 2000.0) {
                errors.add("القطر الداخلي المخصص لأنبوب الصعود يجب أن يكون أكبر من صفر.")
            }
        }

        input.customHorizontalInnerDiameterMm?.let { customValue ->
            if (!customValue.isFinite() || customValue <= 0.0 || customValue > 2000.0) {
                errors.add("القطر الداخلي المخصص للأنبوب الأفقي يجب أن يكون أكبر من صفر.")
            }
        }

        input.customRoughnessMm?.let { customValue ->
            if (!customValue.isFinite() || customValue < 0.0 || customValue > 50.0) {
                errors.add("الخشونة المطلقة للأنبوب لا يمكن أن تكون سالبة.")
            }
        }

        input.preferredPower?.let { customValue ->
            if (!customValue.isFinite() || customValue <= 0.0) {
                errors.add("قدرة المحرك المفضلة يجب أن تكون أكبر من صفر.")
            }
        }

        val npsha = input.npshaInput
        if (!npsha.altitudeMeters.isFinite() || npsha.altitudeMeters < -500.0 || npsha.altitudeMeters > 6000.0) {
            errors.add("الارتفاع عن سطح البحر يجب أن يكون بين -500 و 6000 متر.")
        }
        // The temperature must be in [0, 100) °C, while evaluateNpsh still clamps at 99.
        if (!npsha.waterTempCelsius.isFinite() || npsha.waterTempCelsius < 0.0 || npsha.waterTempCelsius >= 100.0) {
            errors.add("درجة حرارة المياه يجب أن تكون بين 0 و 99 درجة مئوية.")
        }
        if (!npsha.submergenceHeadMeters.isFinite() || npsha.submergenceHeadMeters < 0.0) {
            errors.add("عمق غمر المضخة تحت سطح الماء لا يمكن أن يكون سالبًا.")
        }
        if (!npsha.suctionLossMeters.isFinite() || npsha.suctionLossMeters < 0.0) {
            errors.add("فاقد مدخل السحب لا يمكن أن يكون سالبًا.")
        }
        // A custom atmospheric pressure must lie in (0.1, 2.0] bar.
        npsha.customAtmosphericBar?.let { customValue ->
            if (!customValue.isFinite() || customValue <= 0.1 || customValue > 2.0) {
                errors.add("الضغط الجوي المدخل يدويًا يجب أن يكون بين 0.1 و 2.0 بار.")
            }
        }

        return CalculationCheck(errors, errors.isEmpty())
    }

    /**
     * Picks the chart for this model's exact series and diameter as stored, with no normalization.
     * Only charts with at least two points for the requested curve count, and among those, charts
     * whose flow range covers the target are preferred.
     */
    fun findCriCurve(model: PumpModel, targetFlowM3h: Double, forNpshr: Boolean): PreparedCriChart? {
        val index = criSeriesIndex
        val key = "${model.series}|${model.diameter}"
        val candidates = index[key] ?: return null

        val filtered = candidates.filter { c ->
            val count = if (forNpshr) c.npshrPointCount else c.effPointCount
            count >= 2
        }
        if (filtered.isEmpty()) return null

        val rangeMatches = filtered.filter { c ->
            val minF = if (forNpshr) c.npshrMinFlowM3h else c.effMinFlowM3h
            val maxF = if (forNpshr) c.npshrMaxFlowM3h else c.effMaxFlowM3h
            minF != null && maxF != null && targetFlowM3h >= minF && targetFlowM3h <= maxF
        }
        // When no chart covers the target, all valid charts stay in play instead of returning
        // null.
        val poolToUse = if (rangeMatches.isNotEmpty()) rangeMatches else filtered

        // Tie-breaker: nearest nominal flow
        var best: PreparedCriChart? = null
        // The strict < keeps the earliest chart on ties. A chart without a nominal flow gets diff
        // 0, so it beats any chart with one unless an earlier chart also has diff 0.
        var minDiff = 0.0
        for (c in poolToUse) {
            val nomFlow = c.chart.nominalFlowM3h ?: targetFlowM3h
            val diff = abs(nomFlow - targetFlowM3h)
            if (best == null || diff < minDiff) {
                best = c
                minDiff = diff
            }
        }
        return best
    }

    fun selectPumps(input: PumpSimulationInput): SimulationResult {
        // Converts to m³/h here, the reverse of summarizeInput. For example, 150 L/min becomes 9
        // m³/h, and flowLpm below returns 150.
        val rawFlowM3h = if (input.flow > 0 && input.flow.isFinite()) {
            if (input.unit == FlowUnit.LPM) input.flow * 60.0 / 1000.0 else input.flow
        } else {
            0.0
        }
        val flowM3h = rawFlowM3h
        val flowLpm = flowM3h * 1000.0 / 60.0
        // The window is in L/min; "auto" or unparsable text gives ±50 L/min.
        val autoTolerance = input.flowToleranceChoice.equals("auto", ignoreCase = true)
        val selectedTolerance = if (autoTolerance) {
            50.0
        } else {
            input.flowToleranceChoice.toDoubleOrNull() ?: 50.0
        }
        // The loop below walks this list and stops at the first tolerance that yields strict
        // candidates; the list holds a single value.
        val toleranceSteps = listOf(selectedTolerance)
        val nominal = nearestNominalDiameter(flowM3h)
        val vertical = computePipeHydraulics(
            flowM3h = flowM3h,
            lengthM = input.pipeLength,
            choice = input.pipeDiameterChoice,
            nominal = nominal,
            material = input.pipeMaterial,
            customInnerDiameterMm = input.customVerticalInnerDiameterMm,
            customRoughnessMm = input.customRoughnessMm,
            minorFittings = input.minorFittings
        )
        // Horizontal length is floored at 0 here. computePipeHydraulics also zeroes non-positive
        // lengths itself.
        val horizontal = computePipeHydraulics(
            flowM3h = flowM3h,
            lengthM = max(0.0, input.horizontalPipeLength),
            choice = input.horizontalPipeDiameterChoice,
            nominal = nominal,
            material = input.pipeMaterial,
            customInnerDiameterMm = input.customHorizontalInnerDiameterMm,
            customRoughnessMm = input.customRoughnessMm,
            minorFittings = MinorLossFittings()
        )
        val pressureBar = input.pressureBar
        val pressureMeters = pressureBar * 10.2
        // Unlike summarizeInput, depth, pressure and extra loss are used as given, without
        // clamping.
        val frictionLoss = input.additionalLoss + vertical.headLossM + horizontal.headLossM
        val h = input.depth + frictionLoss + pressureMeters
        val npsha = evaluateNpsh(input.npshaInput)

        // The pumpFamily value "all" disables the series filter.
        val activeModels = repo.getActiveCatalogPoints(input.manufacturer).filter { model ->
            // A model without a curve cannot be evaluated, and its first flow point would throw.
            (input.pumpFamily == "all" || model.series == input.pumpFamily) && model.q.isNotEmpty()
        }
        // The head tolerance is ±10 % of total head, so 80 m allows ±8 m.
        val headTolerance = h * 0.1
        val maxPower = input.preferredPower
        // The power range is taken only over models within the limit, so powerFactor rates each
        // model relative to its real competitors.
        val modelsWithinPowerLimit = activeModels.filter { maxPower == null || it.kw <= maxPower }
        val actualMinPower = modelsWithinPowerLimit.minOfOrNull { it.kw } ?: 0.0
        val actualMaxPower = modelsWithinPowerLimit.maxOfOrNull { it.kw } ?: 0.0
        // Out-of-range models are still evaluated; they are only counted and warned about.
        val outOfRangeCount = activeModels.count { model ->
            val minFlow = model.q.first() * 1000.0 / 60.0
            // The first and last entries of model.q are scaled by 1000/60 to the L/min of flowLpm
            // and treated as the curve's flow range.
            val maxFlow = model.q.last() * 1000.0 / 60.0
            flowLpm < minFlow || flowLpm > maxFlow
        }

        // Strict points are ranked by flow closeness, then head; nearest points by head closeness,
        // then flow.
        val strictPointOrder = compareBy<FlowEvalPoint> { it.flowDiff }.thenBy { it.headDiff }
        val nearestPointOrder = compareBy<FlowEvalPoint> { it.headDiff }.thenBy { it.flowDiff }
        // Candidates without an efficiency-based score are ranked by their hydraulic percentage,
        // and ties go to the smaller flow difference.
        val strictCandidateOrder = compareByDescending<PumpCandidateResult> { it.score ?: it.hydraulicScore }
            .thenBy { it.flowDiffLpm }
        val nearestCandidateOrder = compareBy<PumpCandidateResult> { it.headError }
            .thenByDescending { it.hydraulicScore }

        var appliedTolerance = toleranceSteps.first()
        var modelCandidates: List<PumpCandidateResult> = emptyList()
        var allCandidates: List<PumpCandidateResult> = emptyList()

        for (currentTolerance in toleranceSteps) {
            appliedTolerance = currentTolerance
            val strict = ArrayList<PumpCandidateResult>()
            val nearest = ArrayList<PumpCandidateResult>()
            for (model in activeModels) {
                // Models over the preferred power limit are skipped before any evaluation.
                if (maxPower != null && model.kw > maxPower) continue

                val manUpper = model.manufacturer.uppercase(Locale.US)
                // Only manufacturer names containing "C.R.I" count as isCri here, which decides
                // NPSHr handling in buildCandidate.
                val isCri = manUpper.contains("C.R.I")

                val minFlow = model.q.first() * 1000.0 / 60.0
                val maxFlow = model.q.last() * 1000.0 / 60.0
                val rangeWarning = if (flowLpm < minFlow || flowLpm > maxFlow) {
                    "تنبيه: التدفق المطلوب (${formatOneDecimal(flowLpm)} L/min) خارج نطاق المنحنى المنشور للموديل (${formatOneDecimal(minFlow)}–${formatOneDecimal(maxFlow)} L/min)؛ لم يتم الاستقراء خارج المنحنى."
                } else {
                    null
                }

                // Called with no flow, so the curve is chosen at a default flow, and the note text
                // depends on the curve's source and whether it was transferred.
                val efficiencyWarning = findEfficiencyCurve(model, null)?.let { info ->
                    when (info.sourceCompany) {
                        "WATERIN" -> "كفاءة تقديرية (قراءة رسومية مرقمنة من منحنى WATERIN 50 Hz، ص${info.curve.catalogPage} — ليست جدولاً رقمياً)"
                        "C.R.I. Pumps" -> "كفاءة تقديرية على مستوى العائلة (رقمنة رسومية من منحنى C.R.I. ${info.curveFamily}، ص${info.curve.catalogPage} — ليست منحنى موديل فردي)"
                        else -> if (info.transferred) {
                            "تقدير استرشادي من منحنى GM GENERAL للعائلة المكافئة ${info.curveFamily}، ص${info.curve.catalogPage}"
                        } else {
                            "كفاءة تقديرية (قراءة رسومية مرقمنة من منحنى GM GENERAL للعائلة ${info.curveFamily}، ص${info.curve.catalogPage})"
                        }
                    }
                } ?: run {
                    // Reached only when findEfficiencyCurve returns null, which happens for a
                    // blank series or when both repository curve maps are empty.
                    val manUpperEff = model.manufacturer.uppercase(Locale.US)
                    when {
                        manUpperEff.contains("WATERIN") && model.series.uppercase(Locale.US) == "10RP162" ->
                            "غير متاحة: الرسم المنشور لهذه العائلة يعرض القدرة مقابل التدفق ولا يقدّم منحنى كفاءة η مستقلًا؛ لم تُستعر كفاءة من GM أو شركة أخرى"
                        !manUpperEff.contains("FP") && !manUpperEff.contains("SAH") ->
                            "الكفاءة غير متاحة: لا يوجد منحنى كفاءة موثّق مناسب لهذه العائلة؛ لم تُستعر كفاءة من شركة أخرى"
                        else ->
                            "الكفاءة غير متاحة: كتالوج FP GENERAL ينشر جداول Q-H والأبعاد دون منحنى η مستقل؛ لم تُستخدم بيانات شركة أخرى بديلاً عن الشركة الأصلية"
                    }
                }

                // Confidence scales efficiency points: 0.78 for family charts, 1.0 when the curve
                // comes from the model's own manufacturer and was not transferred, 0.62 otherwise,
                // and 0 with no curve.
                val evidence = findEfficiencyCurve(model, null)?.let { info ->
                    val sourcePage = info.curve.catalogPage.takeIf { it > 0 }?.toString()
                    when {
                        info.sourceCompany == "C.R.I. Pumps" -> EfficiencyEvidence(
                            EvidenceTier.FAMILY,
                            0.78,
                            "كفاءة تقديرية (رقمنة منحنى عائلة C.R.I. ص${sourcePage ?: "—"})",
                            info.sourceCompany,
                            sourcePage,
                            true
                        )
                        !info.transferred && (
                            (info.sourceCompany == "WATERIN" && manUpper.contains("WATERIN")) ||
                                (info.sourceCompany == "GM GENERAL" && manUpper.contains("GM"))
                            ) -> EfficiencyEvidence(
                            EvidenceTier.DIRECT,
                            1.0,
                            "كفاءة تقديرية (رقمنة منحنى ${info.sourceCompany} ص${sourcePage ?: "—"})",
                            info.sourceCompany,
                            sourcePage,
                            true
                        )
                        else -> EfficiencyEvidence(
                            EvidenceTier.TRANSFERRED,
                            0.62,
                            "تقدير استرشادي من ${info.sourceCompany} لعائلة مكافئة؛ ثقة أقل",
                            info.sourceCompany,
                            sourcePage,
                            true
                        )
                    }
                } ?: EfficiencyEvidence(
                    EvidenceTier.UNKNOWN,
                    0.0,
                    "لا يوجد منحنى كفاءة منشور للشركة الأصلية",
                    model.manufacturer,
                    model.page.toString(),
                    false
                )

                val minNatFlow = model.q.first()
                val maxNatFlow = model.q.last()
                // The 0.001 floor keeps the range positive when the first and last flows are
                // equal.
                val natRange = max(maxNatFlow - minNatFlow, 0.001)
                // lower-rated motors within the filtered set score higher
                val powerFactor = if (actualMaxPower == actualMinPower) {
                    // When every allowed model has the same power, all get the full factor.
                    1.0
                } else {
                    // Example: power range 2.2–7.5 kW and a 4 kW model give (7.5 − 4)/5.3 ≈ 0.66,
                    // which becomes ≈ 3.96 power points after ×6.
                    clamp01((actualMaxPower - model.kw) / (actualMaxPower - actualMinPower))
                }
                val context = PumpStaticContext(
                    isCri,
                    minFlow,
                    maxFlow,
                    rangeWarning,
                    efficiencyWarning,
                    evidence,
                    minNatFlow,
                    maxNatFlow,
                    natRange,
                    powerFactor * 6.0
                )

                // The window is the tolerance band around the required flow, intersected with the
                // curve range. 150 ± 50 L/min on a 100–180 curve samples 100–180.
                val lowFlow = max(minFlow, flowLpm - appliedTolerance)
                val highFlow = min(maxFlow, flowLpm + appliedTolerance)
                // The window is empty when the required flow lies far outside the curve. For
                // example, 300 ± 50 against a maximum of 180 gives low 250 > high 180.
                var points: List<FlowEvalPoint> = if (lowFlow.isFinite() && highFlow.isFinite() && !(lowFlow > highFlow)) {
                    // The set always holds both window ends and the clamped target, and it sorts
                    // and removes duplicate flows.
                    val flows = sortedSetOf(lowFlow, highFlow, max(lowFlow, min(highFlow, flowLpm)))
                    // 0.5 L/min grid across the search window, at most 500 steps
                    var gridFlow = ceil(lowFlow * 2.0) / 2.0
                    // The grid starts at the first multiple of 0.5 at or above lowFlow; the
                    // 500-step cap bounds work for very wide tolerances.
                    var steps = 0
                    while (gridFlow <= 1e-07 + highFlow && steps < 500) {
                        // Rounding to two decimals keeps accumulated 0.5 steps from creating
                        // near-duplicate flows.
                        flows.add(Math.rint(gridFlow * 100.0) / 100.0)
                        gridFlow += 0.5
                        steps++
                    }
                    flows.mapNotNull { evaluateAtFlow(flowLpm, h, headTolerance, model, context, it, true, appliedTolerance) }
                } else {
                    emptyList()
                }

                // Only samples within head tolerance can make a strict candidate, and the one
                // closest in flow is chosen.
                val withinHead = points.filter { it.withinHeadTolerance }
                if (withinHead.isNotEmpty()) {
                    strict.add(
                        buildCandidate(npsha, input, h, model, context, withinHead.minWith(strictPointOrder), false, appliedTolerance)
                    )
                }
                // With no samples, one fallback point at the range-clamped flow is tried, marked
                // as outside the range search.
                if (points.isEmpty()) {
                    val fallback = evaluateAtFlow(
                        flowLpm,
                        h,
                        headTolerance,
                        model,
                        context,
                        max(context.minFlowLpm, min(context.maxFlowLpm, flowLpm)),
                        false,
                        appliedTolerance
                    )
                    points = if (fallback != null) listOf(fallback) else emptyList()
                }
                // Every model with at least one sample also enters the nearest list, flagged as
                // fallback, whether or not it was strict.
                points.minWithOrNull(nearestPointOrder)?.let { point ->
                    nearest.add(buildCandidate(npsha, input, h, model, context, point, true, appliedTolerance))
                }
            }
            strict.sortWith(strictCandidateOrder)
            nearest.sortWith(nearestCandidateOrder)
            modelCandidates = strict
            allCandidates = nearest
            // Strict results end the tolerance loop; otherwise the next tolerance, if any,
            // replaces both lists.
            if (strict.isNotEmpty()) break
        }

        val noStrictCandidates = modelCandidates.isEmpty()
        val nearestTop = allCandidates.take(8)
        // Up to 12 strict candidates are shown, or else the 8 nearest. nearestTop is returned
        // either way.
        val resultCandidatesModel = if (!noStrictCandidates) modelCandidates.take(12) else nearestTop

        val outlet = if (resultCandidatesModel.isNotEmpty()) {
            val leading = resultCandidatesModel.first()
            val manufacturer = leading.pump.manufacturer
            // The outlet lookup uses only the top-ranked candidate, compared by normalizeModelKey
            // across all three tables.
            val modelKey = normalizeModelKey(leading.model)
            if (modelKey.isEmpty()) {
                OutletResolution(null, null, OutletStatus.MISSING)
            } else {
                val matches = ArrayList<OutletRec>()
                for (spec in repo.sahMechanical) {
                    if (normalizeModelKey(spec.model) == modelKey && spec.outlet.isNotBlank()) {
                        matches.add(OutletRec(spec.outlet, "FP GENERAL", spec.page, spec.model))
                    }
                }
                for (dimension in repo.waterinDimensions) {
                    if (normalizeModelKey(dimension.model) == modelKey && dimension.outlet.isNotBlank() &&
                        !dimension.outlet.contains("غير منشور")
                    ) {
                        matches.add(OutletRec(dimension.outlet, "WATERIN", dimension.catalogPrintedPage, dimension.model))
                    }
                }
                for (criModel in repo.criPoints) {
                    if (normalizeModelKey(criModel.model) == modelKey) {
                        val outletSizes = criModel.dimensions?.outletSizeMm
                        if (!outletSizes.isNullOrEmpty()) {
                            matches.add(
                                OutletRec(
                                    outletSizes.joinToString(" / ") { "$it mm" },
                                    "C.R.I. Pumps",
                                    criModel.dimensionSourcePdfPage,
                                    criModel.model
                                )
                            )
                        }
                    }
                }
                if (matches.isNotEmpty()) {
                    // When several tables match, the entry whose source equals the leading model's
                    // manufacturer is preferred, otherwise the first found.
                    val preferred = matches.firstOrNull { it.source.equals(manufacturer, ignoreCase = true) }
                        ?: matches.first()
                    // Outlet texts that differ in any way are reported together as a conflict
                    // instead of choosing one.
                    if (matches.map { it.outlet }.distinct().size > 1) {
                        OutletResolution(
                            null,
                            matches.joinToString("؛ ") { "${it.source}: ${it.outlet}" },
                            OutletStatus.CONFLICT
                        )
                    } else {
                        val pageText = preferred.page?.let { " — صفحة $it" } ?: ""
                        OutletResolution(
                            preferred.outlet,
                            preferred.source + pageText + " — تطابق رقم الموديل " + preferred.model,
                            OutletStatus.MATCHED
                        )
                    }
                } else {
                    OutletResolution(null, null, OutletStatus.MISSING)
                }
            }
        } else {
            OutletResolution(null, null, OutletStatus.MISSING)
        }

        // The hint uses riser velocity only: below 0.6 m/s or above 2.0 m/s triggers a warning.
        val speedHint = when {
            vertical.velocityMs < 0.6 -> "السرعة منخفضة؛ قد يكون الأنبوب أكبر من اللازم لهذا التدفق."
            vertical.velocityMs > 2.0 -> "السرعة مرتفعة؛ يُفضّل زيادة قطر الأنبوب لتقليل الفواقد."
            else -> "سرعة الماء ضمن نطاق إرشادي تقريبي (0.6–2.0 م/ث)."
        }

        return SimulationResult(
            flowM3h,
            flowLpm,
            h,
            headTolerance,
            appliedTolerance,
            autoTolerance,
            maxPower,
            vertical,
            horizontal,
            vertical.minorFittingsLossM,
            input.additionalLoss,
            frictionLoss,
            pressureBar,
            pressureMeters,
            npsha,
            speedHint,
            resultCandidatesModel,
            nearestTop,
            noStrictCandidates,
            outOfRangeCount,
            outlet
        )
    }

    /**
     * Lookups run in this order: family chart for isCri models, the model's own curve by exact
     * series, the gm curve by exact then normalized series, then the closest curve from either
     * map. The method returns null only for a blank series or when no curves exist at all.
     */
    fun findEfficiencyCurve(model: PumpModel?, targetFlowLpm: Double?): EfficiencyCurveInfo? {
        val normalized = model?.series?.trim() ?: ""
        if (normalized.isEmpty() || model == null) return null
        val manufacturerUpper = model.manufacturer.uppercase(Locale.US)
        // This test also accepts "CRI", unlike the isCri flag in selectPumps.
        val isCriModel = manufacturerUpper.contains("C.R.I") || manufacturerUpper.contains("CRI")

        // C.R.I. — family-level efficiency from the series/diameter chart
        if (isCriModel) {
            // The flow is in m³/h. Without a target, the middle entry of model.q is used, index 3
            // of 7 or index 2 of 6.
            val flowM3h = if (targetFlowLpm != null && targetFlowLpm.isFinite()) {
                targetFlowLpm * 60.0 / 1000.0
            } else if (model.q.isNotEmpty()) {
                model.q[(model.q.size - 1) / 2]
            } else {
                0.0
            }
            // If the family chart has no usable efficiency data, the lookup falls through to the
            // generic lookup below.
            val criChart = findCriCurve(model, flowM3h, false)
            if (criChart != null) {
                return EfficiencyCurveInfo(
                    criChart.efficiencyCurve,
                    model.series,
                    false,
                    "C.R.I. Pumps",
                    true,
                    criChart.chart
                )
            }
            // Fall through to generic lookup if not found
        }

        // WATERIN models are checked against WATERIN curves first, before any GM GENERAL match.
        val isWaterinModel = manufacturerUpper.contains("WATERIN")
        if (isWaterinModel) {
            val waterinCurve = repo.waterinEfficiencyCurves[normalized]
            if (waterinCurve != null) {
                return EfficiencyCurveInfo(waterinCurve, normalized, false, "WATERIN")
            }
        }

        // Exact series match against GM GENERAL curves; transferred unless the model is a GM model.
        val isGmModel = manufacturerUpper.contains("GM")
        // An exact gm match counts as transferred unless the manufacturer contains "GM".
        val exactCurve = repo.gmEfficiencyCurves[normalized]
        if (exactCurve != null) {
            return EfficiencyCurveInfo(exactCurve, normalized, !isGmModel, "GM GENERAL")
        }

        // Normalized-key match against GM GENERAL curves (e.g. 3SP010 -> 3SP10)
        val normalizedGm = normalizeSeriesKey(normalized)
        // A normalized match is transferred when the manufacturer is not "GM" or when the stored
        // key differs from the series as written.
        gmFamilyKeys.firstOrNull { it.first == normalizedGm }?.second?.let { entry ->
            return EfficiencyCurveInfo(entry.value, entry.key, !isGmModel || entry.key != normalized, "GM GENERAL")
        }

        // Without a usable target, the midpoint of model.q's first and last entries is used,
        // scaled by 1000/60.
        val targetFlow = targetFlowLpm?.takeIf { it.isFinite() && it > 0.0 } ?: run {
            val q0 = model.q.firstOrNull() ?: 0.0
            val qMax = model.q.lastOrNull() ?: 0.0
            (q0 + qMax) * 0.5 * 1000.0 / 60.0
        }
        val candidates = buildList {
            repo.gmEfficiencyCurves.forEach { (code, curve) -> add(Triple("GM GENERAL", code, curve)) }
            repo.waterinEfficiencyCurves.forEach { (code, curve) -> add(Triple("WATERIN", code, curve)) }
        }
        // A curve is in range when its first values span the target flow. Example: for target 150,
        // a 100–180 curve (midpoint 140) beats a 50–300 curve (midpoint 175).
        val inRange = candidates.filter { (_, _, curve) ->
            val flows = curve.points.mapNotNull { it.getOrNull(0) }
            flows.size >= 2 && targetFlow >= flows.min() && targetFlow <= flows.max()
        }
        // Prefer a curve covering the target flow; otherwise the curve whose midpoint is closest.
        val best = inRange.minByOrNull { (_, _, curve) ->
            val flows = curve.points.mapNotNull { it.getOrNull(0) }
            abs((flows.max() + flows.min()) * 0.5 - targetFlow)
        } ?: candidates.minByOrNull { (_, _, curve) ->
            val flows = curve.points.mapNotNull { it.getOrNull(0) }
            // When no curve covers the target, the nearest midpoint across all curves wins, and
            // curves without flow values rank last.
            if (flows.isEmpty()) Double.MAX_VALUE else abs((flows.max() + flows.min()) * 0.5 - targetFlow)
        }
        // Any curve found this way is marked transferred, because it was matched by flow rather
        // than by series.
        return best?.let { EfficiencyCurveInfo(it.third, it.second, true, it.first) }
    }

    companion object {
        /**
         * Ascending nominal sizes in inches searched by nearestNominalDiameter; the chosen size
         * also becomes the default pipe when the choice is "auto".
         */
        val NOMINAL_PIPE_SIZES_INCH: List<Double> = listOf(0.75, 1.0, 1.25, 1.5, 2.0, 2.5, 3.0, 4.0, 5.0, 6.0)

        init {
            // extended list with 8"; the result is not stored
            NOMINAL_PIPE_SIZES_INCH + listOf(8.0)
        }
    }
}
