/*
 * Unit tests for the hydraulic engine over an in-memory repository that holds only the given pump
 * models and one efficiency curve for their family. They cover available NPSH from atmosphere,
 * vapour pressure, submergence and losses, Darcy–Weisbach pipe friction with material bores,
 * ranking of pumps with a fallback to the nearest heads, motor, inverter and PV sizing through
 * recommend, and input validation.
 */
package com.syromex.calrolin.engine

import app.pump.NominalDiameter
import app.pump.recommend
import com.syromex.calrolin.data.BedfordInverterModel
import com.syromex.calrolin.data.SubmersibleMotorModel
import com.syromex.calrolin.data.CavitationRiskStatus
import com.syromex.calrolin.data.EfficiencyCurve
import com.syromex.calrolin.data.FlowUnit
import com.syromex.calrolin.data.ManufacturerFilter
import com.syromex.calrolin.data.MinorLossFittings
import com.syromex.calrolin.data.NpshaInput
import com.syromex.calrolin.data.PipeMaterial
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.data.PumpModel
import com.syromex.calrolin.ui.state.PumpUiState
import kotlin.math.PI
import kotlin.math.log10
import kotlin.math.sqrt
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test

class HydraulicCalculatorTest {
    /**
     * Flows are read in m³/h: at 6 m³/h this curve gives 78 m, while the weaker model's shut-off
     * head is only 30 m.
     */
    private val covering = PumpModel("4SP8-10", "4SP8", diameter = 4, kw = 2.2, hp = 3.0,
        q = listOf(0.0, 2.0, 4.0, 6.0, 8.0, 10.0), h = listOf(100.0, 95.0, 88.0, 78.0, 64.0, 45.0))
    private val weak = PumpModel("4SP8-3", "4SP8", diameter = 4, kw = 0.75, hp = 1.0,
        q = listOf(0.0, 4.0, 8.0), h = listOf(30.0, 25.0, 15.0))
    private val noCurve = PumpModel("4SP8-X", "4SP8", diameter = 4, kw = 1.1)
    /**
     * Flow–efficiency pairs read by flow in L/min: a 100 L/min duty point lands exactly on (100,
     * 62), which the ranking test expects as the efficiency.
     */
    private val gmCurve = EfficiencyCurve(catalogPage = 12,
        points = listOf(listOf(0.0, 0.0), listOf(50.0, 45.0), listOf(100.0, 62.0), listOf(150.0, 55.0)))

    /**
     * Only the pump model list and the family-to-curve map are filled; every other catalog
     * argument is empty, so tests that need motors or inverters assign them afterwards.
     */
    private fun repository(vararg gm: PumpModel) = PumpDatabaseRepository(
        gm.toList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(), emptyList(),
        emptyList(), emptyList(), emptyList(), mapOf("4SP8" to gmCurve), emptyMap())

    /**
     * Pipe length equals depth and manual loss is zero, which lets total head be checked as depth
     * plus computed friction.
     */
    private fun input(depth: String, flowLpm: String) = PumpUiState(
        manufacturer = ManufacturerFilter.GM, depthText = depth, pipeLengthText = depth, flowText = flowLpm,
        lossText = "0").toSimulationInput()

    @Test
    fun npshaFollowsAtmosphereVapourSubmergenceAndLosses() {
        val calculator = HydraulicCalculator(repository())
        // Sea level, 25 °C: 1.01325 bar × 10.2 + 5 m submergence − 0.32 m vapour − 0.3 m losses.
        val seaLevel = calculator.evaluateNpsh(NpshaInput())
        assertEquals(10.335, seaLevel.atmosphericHeadM, 0.01)
        assertEquals(0.323, seaLevel.vaporHeadM, 0.005)
        // Worked: 10.335 + 5 − 0.323 − 0.3 = 14.712 m, inside the 0.02 tolerance.
        assertEquals(14.71, seaLevel.npshaM, 0.02)
        assertEquals(CavitationRiskStatus.UNVERIFIED, seaLevel.status)
        // Thinner air at 2000 m must cost more than 2 m of available head.
        assertTrue(calculator.evaluateNpsh(NpshaInput(altitudeMeters = 2000.0)).npshaM < seaLevel.npshaM - 2.0)
        // A deficit never shows as negative available head.
        assertEquals(0.0, calculator.evaluateNpsh(NpshaInput(submergenceHeadMeters = 0.0, suctionLossMeters = 30.0)).npshaM, 0.0)
    }

    @Test
    fun pipeFrictionIsDarcyWeisbachWithMaterialBore() {
        val calculator = HydraulicCalculator(repository())
        // A 12 m³/h flow maps to the 2-inch size, whose bore 0.0508 m is 2 × 25.4 mm.
        val nominal = calculator.nearestNominalDiameter(12.0)
        assertEquals(2.0, nominal.nominalInch, 0.0)
        val pipe = calculator.computePipeHydraulics(12.0, 100.0, "auto", nominal, PipeMaterial.NOMINAL_SMOOTH, null, null,
            MinorLossFittings(elbows90Count = 2))
        val d = 0.0508
        // Worked: 12 / 3600 = 0.00333 m³/s over π × 0.0508² / 4 = 0.002027 m² gives about 1.645
        // m/s.
        val v = 12.0 / 3600.0 / (PI * d * d / 4.0)
        assertEquals(v, pipe.velocityMs, 1e-6)
        // Colebrook, solved by iteration, agrees with the Swamee–Jain factor within 2 %.
        var f = 0.02
        // Fixed-point iteration of Colebrook from f = 0.02, with 0.0015 mm roughness over a 50.8
        // mm bore; thirty rounds serve as the reference value.
        repeat(30) { f = (1.0 / (-2.0 * log10(0.0015 / 50.8 / 3.7 + 2.51 / (pipe.reynolds * sqrt(f))))).let { it * it } }
        assertEquals(f, pipe.frictionFactor, f * 0.02)
        // Major loss is f × L / d × v² / 2g with L = 100 m and 2g = 19.62 m/s².
        assertEquals(pipe.frictionFactor * 100.0 / d * v * v / 19.62, pipe.majorFrictionLossM, 1e-6)
        // The two 90° elbows together count as K = 1.5 times the velocity head.
        assertEquals(1.5 * v * v / 19.62, pipe.minorFittingsLossM, 1e-6)
        // HDPE SDR 11 bore of a 2" (63 mm) pipe, and a custom bore wins over the table.
        assertEquals(63.0 * 9.0 / 11.0, calculator.computePipeHydraulics(12.0, 100.0, "2", nominal, PipeMaterial.HDPE_SDR11, null, null, MinorLossFittings()).actualInnerDiameterMm, 1e-6)
        assertEquals(40.0, calculator.computePipeHydraulics(12.0, 100.0, "2", nominal, PipeMaterial.GI_SCH40, 40.0, null, MinorLossFittings()).actualInnerDiameterMm, 0.0)
        // Laminar flow uses 64/Re.
        val slow = calculator.computePipeHydraulics(0.001, 10.0, "2", NominalDiameter(1.0, 0.04, 2.0), PipeMaterial.NOMINAL_SMOOTH, null, null, MinorLossFittings())
        // At 0.001 m³/h the Reynolds number is far below turbulence, so the factor must equal
        // 64/Re exactly.
        assertEquals(64.0 / slow.reynolds, slow.frictionFactor, 1e-9)
    }

    @Test
    fun selectionRanksCoveringModelsAndFallsBackToNearest() {
        val calculator = HydraulicCalculator(repository(weak, noCurve, covering))
        // 100 L/min = 6 m³/h; 74 m depth plus friction needs about 78 m, which only 4SP8-10 gives.
        val result = calculator.selectPumps(input("74", "100"))
        assertFalse(result.isFallback)
        // single() requires exactly one qualifying model: the 30 m model and the model without a
        // curve do not appear.
        val best = result.candidates.single()
        assertEquals("4SP8-10", best.model)
        assertEquals(result.headM, 74.0 + result.headLossM, 1e-9)
        // The live input summary shows the same head as the result, the riser's friction included.
        assertEquals(result.headM, calculator.summarizeInput(input("74", "100")).totalHeadM, 1e-9)
        assertTrue(best.withinHeadTolerance)
        assertNotNull(best.score)
        assertEquals(100.0, best.flowLpm, 0.0)
        // Read straight from the family curve's (100, 62) point.
        assertEquals(62.0, best.efficiency!!, 1e-9)
        // One L/min is 0.06 m³/h, so both flow differences must agree.
        assertEquals(best.flowDiffLpm * 0.06, best.flowDiffM3h, 1e-9)
        // topCandidates holds two entries though only one model qualifies, so it is filled apart
        // from candidates.
        assertEquals(2, result.topCandidates.size)
        // No model reaches 300 m: the nearest ones are offered instead, closest head first.
        val deep = calculator.selectPumps(input("300", "100"))
        assertTrue(deep.isFallback)
        // Shut-off heads of 100 m and 30 m: the 100 m model is nearer to 300 m and comes first.
        assertEquals(listOf("4SP8-10", "4SP8-3"), deep.candidates.map { it.model })
        assertFalse(deep.candidates.first().withinHeadTolerance)
    }

    @Test
    fun recommendationStepsUpMotorAndSizesInverterAndPv() {
        val repo = repository(covering).apply {
            // One 3 kW, 4-inch motor and two 4 kW inverters that differ only in the sine-wave
            // filter flag.
            submersibleMotors = listOf(SubmersibleMotorModel("m3", "ACME", "M3", "m", 3.0, 4.0, diameterInches = 4))
            bedfordInverters = listOf(BedfordInverterModel("i4", series = "B503DSL", model = "I4", nameAr = "i", ratedKw = 4.0),
                BedfordInverterModel("f4", series = "B503DSL", model = "F4", nameAr = "f", ratedKw = 4.0, hasSineWaveFilter = true))
        }
        val candidate = HydraulicCalculator(repo).selectPumps(input("74", "100")).candidates.first()
        val short = recommend(candidate, 80.0, repo, null, null, 25.0)
        // The pump's 2.2 kW is served by the 3 kW motor.
        assertEquals(3.0, short.recommendedMotorKw, 0.0)
        assertEquals("m3", short.selectedMotor?.id)
        assertEquals("i4", short.recommendedBedfordInverter?.id)
        assertFalse(short.sineWaveFilterRecommended)
        // 380V arrays are sized at 1.4 × the pump's duty power.
        assertEquals(3.1, short.recommendedSolarArrayKwp, 0.0)
        // Raising the second argument from 80 to 120 turns on the filter advice and picks the
        // filtered inverter of the same rating.
        val long = recommend(candidate, 120.0, repo, null, null, 25.0)
        assertTrue(long.sineWaveFilterRecommended)
        assertEquals("f4", long.recommendedBedfordInverter?.id)
    }

    @Test
    fun validationCollectsEveryMessage() {
        val calculator = HydraulicCalculator(repository())
        // Empty depth, non-numeric flow, negative pressure and an unknown pipe size give four
        // messages, so validation does not stop at the first fault.
        val check = calculator.validateInput(PumpUiState(depthText = "", flowText = "abc", pressureText = "-1",
            pipeDiameterChoice = "x", unit = FlowUnit.LPM).toSimulationInput())
        assertFalse(check.valid)
        assertEquals(4, check.errors.size)
        assertTrue(check.errors.first().contains("عمق"))
        assertTrue(calculator.validateInput(input("60", "100")).valid)
    }
}
