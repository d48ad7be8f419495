/*
 * Drives the simulator view model under Robolectric over the catalog shipped in the app's assets.
 * It covers a full calculation with ranking and motor, inverter and PV advice, rejected input,
 * manual motor and inverter picks, the manufacturer filter and each CSV export. Each test gets a
 * fresh view model and fills its inputs through calculate.
 */
package com.syromex.calrolin.ui.state

import androidx.test.core.app.ApplicationProvider
import com.syromex.calrolin.data.ManufacturerFilter
import com.syromex.calrolin.data.PipeMaterial
import com.syromex.calrolin.data.PumpDatabaseRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PumpSimulatorViewModelTest {
    private val vm = PumpSimulatorViewModel(PumpDatabaseRepository.fromAndroidAssets(ApplicationProvider.getApplicationContext()))

    /**
     * Writes all inputs in one state update, then runs calculateAsync to completion on the test
     * thread; the Boolean is false when validation rejects the input.
     */
    private fun calculate(depth: String = "60", flow: String = "100"): Boolean {
        vm.updateField {
            it.copy(depthText = depth, pipeLengthText = "60", flowText = flow, pressureText = "1", lossText = "2",
                pipeMaterial = PipeMaterial.HDPE_SDR11)
        }
        return runBlocking { vm.calculateAsync() }
    }

    @Test
    fun calculateRanksPumpsAndRecommendsMotorInverterAndPv() {
        assertTrue(calculate())
        val state = vm.uiState.value
        val result = state.simulationResult!!
        assertEquals(6.0, result.flowM3h, 1e-9)
        // The 1 bar outlet pressure adds 10.2 m: 60 + friction + 10.2.
        assertEquals(60.0 + result.headLossM + 10.2, result.headM, 1e-9)
        // The 2 m manual loss is reported as its own figure.
        assertEquals(2.0, result.manualLossM, 0.0)
        assertFalse(result.isFallback)
        assertTrue(result.candidates.size >= 4)
        assertTrue(result.candidates.all { it.withinHeadTolerance })
        assertTrue(result.npshEvaluation.npshaM > 10.0)
        val rec = state.motorAndInverterRecommendation!!
        val best = result.candidates.first()
        assertEquals(best.model, rec.pumpModel)
        // The chosen motor is rated above the pump's own kW.
        assertTrue(rec.recommendedMotorKw > best.kw)
        assertNotNull(rec.selectedMotor)
        assertNotNull(rec.recommendedBedfordInverter)
        assertTrue(rec.recommendedSolarArrayKwp > 0.0)
    }

    @Test
    fun invalidInputShowsTheValidationMessagesInsteadOfAResult() {
        // Empty depth and zero flow yield exactly two messages.
        assertFalse(calculate(depth = "", flow = "0"))
        val state = vm.uiState.value
        assertNull(state.simulationResult)
        assertEquals(2, state.validationErrors.size)
        // The first message doubles as the toast.
        assertEquals(state.validationErrors.first(), state.toastMessage)
        assertTrue(state.toastMessage!!.contains("عمق"))
    }

    @Test
    fun manualChoicesChangeTheRecommendationAndTheFilterNarrowsCandidates() {
        calculate()
        val rec = vm.uiState.value.motorAndInverterRecommendation!!
        val otherMotor = vm.repository.submersibleMotors.first { it.id != rec.selectedMotor?.id }
        vm.selectManualMotor(otherMotor)
        assertEquals(otherMotor, vm.uiState.value.motorAndInverterRecommendation!!.selectedMotor)
        val otherInverter = vm.repository.bedfordInverters.first { it.id != rec.recommendedBedfordInverter?.id }
        vm.selectManualBedfordInverter(otherInverter)
        val chosen = vm.uiState.value.motorAndInverterRecommendation!!
        assertEquals(otherInverter, chosen.recommendedBedfordInverter)
        // The motor pick survives the later inverter pick.
        assertEquals(otherMotor, chosen.selectedMotor)
        assertNotEquals(rec, chosen)

        vm.setManufacturer(ManufacturerFilter.CRI)
        // Changing the manufacturer discards the current result, so a new calculation is needed.
        assertNull(vm.uiState.value.simulationResult)
        calculate()
        val cri = vm.uiState.value.simulationResult!!.candidates
        assertTrue(cri.isNotEmpty())
        assertTrue(cri.all { it.pump.manufacturer == "C.R.I. Pumps" })
        // A fresh calculation drops the manual picks.
        assertNull(vm.uiState.value.manualSelectedMotorId)
    }

    @Test
    fun csvExportsHoldTheComputedValues() {
        // Both exports return null before any calculation or saved scenario.
        assertNull(vm.exportRecommendationCsv())
        assertNull(vm.exportScenariosCsv())
        calculate()
        val best = vm.uiState.value.simulationResult!!.candidates.first()
        val recommendation = vm.exportRecommendationCsv()!!
        // The text starts with a byte-order mark and breaks lines with CRLF; the top-ranked pump
        // sits on the second line.
        assertTrue(recommendation.startsWith("\uFEFF"))
        assertTrue(recommendation.split("\r\n")[1].startsWith("#1 ${best.model},"))
        // Heads are formatted in the US locale with one decimal, so a point, never a comma,
        // separates decimals.
        assertTrue(recommendation.contains(String.format(java.util.Locale.US, "%.1f m", best.head)))
        vm.saveCurrentScenario()
        val scenarios = vm.exportScenariosCsv()!!
        assertTrue(scenarios.split("\r\n")[1].contains(best.model))
        val catalog = vm.exportCatalogCsv()
        // Splitting on CRLF yields one piece per active catalog point across all manufacturers,
        // plus one.
        assertEquals(vm.repository.getActiveCatalogPoints(ManufacturerFilter.ALL).size + 1, catalog.split("\r\n").size)
        assertTrue(catalog.contains(best.model))
        assertTrue(vm.exportMechanicalCsv().contains(vm.repository.sahMechanical.first().model))
        assertTrue(vm.exportWaterinDimensionsCsv().contains(vm.repository.waterinDimensions.first().model))
    }
}
