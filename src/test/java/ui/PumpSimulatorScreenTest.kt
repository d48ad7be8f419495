package ui

import android.content.ClipboardManager
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.activity.ComponentActivity
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import app.util.AppTheme
import com.syromex.calrolin.data.FlowUnit
import com.syromex.calrolin.data.PipeMaterial
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.data.ThemeMode
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import com.syromex.calrolin.ui.theme.AppLanguage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import kotlinx.coroutines.test.StandardTestDispatcher

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h3000dp")
class PumpSimulatorScreenTest {
    // Effects run on a queued test dispatcher, so the calculation comes back to the main thread as it does in the
    // app; settle() lets the queued collectors and the recomposition after an action run.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>(StandardTestDispatcher())
    private val vm = PumpSimulatorViewModel(PumpDatabaseRepository.fromAndroidAssets(ApplicationProvider.getApplicationContext()))
    private var language by mutableStateOf(AppLanguage.EN)
    private var admin = 0
    private var assistant = 0

    private fun show(onOpenAdmin: (() -> Unit)? = null) {
        rule.setContent {
            val state by vm.uiState.collectAsState()
            AppTheme(state.isDarkMode, Brand.DALVELIO_UNITED, language) {
                OffsetFactory.PumpSimulatorScreen(vm, { _, _ -> }, {}, null, null, null, Brand.DALVELIO_UNITED, {}, {}, {}, { assistant++ },
                    { language = if (language == AppLanguage.AR) AppLanguage.EN else AppLanguage.AR }, onOpenAdmin)
            }
        }
        rule.onNodeWithTag("skip_intro_button").performClick()
        settle()
    }

    /** A snackbar still up when a test ends keeps the next test from getting idle: take it down. */
    @After
    fun dismissToast() {
        vm.clearToast()
        settle()
    }

    private fun settle() {
        rule.mainClock.advanceTimeByFrame()
        rule.waitForIdle()
    }

    private fun click(text: String) = rule.onNodeWithText(text).performClick().also { settle() }

    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))
    private fun scrollTo(item: Int) = rule.onNode(hasScrollToIndexAction()).performScrollToIndex(item).also { settle() }

    private fun awaitCalculation() {
        rule.waitUntil(20_000) { vm.uiState.value.run { !isCalculating && (simulationResult != null || validationErrors.isNotEmpty()) } }
        settle()
    }

    private fun calculate() {
        scrollTo(1)
        rule.onNodeWithText("✦ Calculate Pump & System Now").performClick()
        awaitCalculation()
    }

    private fun backgroundPixel(): Int {
        rule.waitForIdle()
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        return bitmap.getPixel(view.width / 2, 3)
    }

    @Test
    fun inputsAndCalculateShowRankedPumpsChartsAndRecommendation() {
        show()
        field("Water Depth (m)").performTextReplacement("60")
        settle()
        field("Well Pipe Length (m)").performTextReplacement("150")
        settle()
        click("L/min ⇄")
        assertEquals(FlowUnit.M3H, vm.uiState.value.unit)
        click("m³/h ⇄")
        click("300 L/min")
        assertEquals("300" to FlowUnit.LPM, vm.uiState.value.flowText to vm.uiState.value.unit)
        scrollTo(4)
        rule.onNodeWithTag("horizontal_pipe_length_field").performTextReplacement("20")
        settle()
        rule.onNodeWithTag("outlet_pressure_field").performTextReplacement("1")
        settle()
        click("hdpe_sdr11")
        rule.onNodeWithTag("pump_sim_calculate_button").performClick()
        awaitCalculation()
        rule.waitForIdle()
        val state = vm.uiState.value
        assertEquals(PipeMaterial.HDPE_SDR11, state.pipeMaterial)
        assertEquals(300.0, state.simulationResult!!.flowLpm, 1e-9)
        val best = state.simulationResult!!.candidates.first()
        rule.onNodeWithText("Ranked Pumps (${state.simulationResult!!.candidates.size})").assertExists()
        rule.onNodeWithText("1. ${best.model}", substring = true).assertExists()
        rule.onNodeWithTag("pump_curve_chart").assertExists()
        scrollTo(3)
        rule.onNodeWithTag("well_cross_section_diagram").assertExists()
        scrollTo(7)
        rule.onNodeWithTag("motor_bedford_recommendation_card").assertExists()
        listOf("1 · Pump", "2 · Motor (+1 Step)", "3 · BEDFORD VFD", "⚠ Sine Wave Filter Recommended (BEDFORD BF-SIL)")
            .forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("Recommended Solar Array: ≈", substring = true).assertExists()

        scrollTo(1)
        field("Water Depth (m)").performTextReplacement("abc")
        settle()
        calculate()
        val message = vm.uiState.value.validationErrors.first()
        scrollTo(4)
        rule.onAllNodesWithText(message).onFirst().assertExists()
    }

    @Test
    fun pickingMotorOrInverterUpdatesTheCardAndTheNightCardComputes() {
        show()
        calculate()
        scrollTo(7)
        rule.onNodeWithTag("night_pumping_retrofit_switch").performClick()
        settle()
        rule.onNodeWithText("Battery: 32.0 kWh (4 × 10.24 kWh / 7 × 5.12 kWh)").assertExists()
        rule.onNodeWithText("Hybrid Inverter: 10.0 kW").assertExists()
        click("GEL_TUBULAR")
        rule.onNodeWithText("Battery: 58.1 kWh (6 × 10.24 kWh / 12 × 5.12 kWh)").assertExists()

        val rec = vm.uiState.value.motorAndInverterRecommendation!!
        val motor = rec.matchedMotors.first { it.id != rec.selectedMotor?.id }
        click("${motor.brand} ${app.pump.formatNumber(motor.ratedKw)} kW")
        rule.onNodeWithText("${motor.brand} — ${motor.model}").assertExists()
        assertEquals(motor.id, vm.uiState.value.manualSelectedMotorId)
        val inverter = vm.repository.bedfordInverters.first { it.id != vm.uiState.value.motorAndInverterRecommendation!!.recommendedBedfordInverter?.id }
        scrollTo(8)
        rule.onNodeWithText("${inverter.model} · ${app.pump.formatNumber(inverter.ratedKw)} kW", substring = true).assertExists()
        rule.onAllNodesWithText("Select").onFirst().performClick()
        settle()
        assertEquals(inverter.id, vm.uiState.value.motorAndInverterRecommendation!!.recommendedBedfordInverter?.id)
        scrollTo(7)
        rule.onNodeWithText("BEDFORD ${inverter.model} (${inverter.series})").assertExists()
    }

    @Test
    fun themeChipsNightToggleAndLanguageChangeTheScreen() {
        show { admin++ }
        click("Manual")
        val night = backgroundPixel()
        assertEquals(ThemeMode.MANUAL, vm.uiState.value.themeMode)
        click("☼ Light")
        val day = backgroundPixel()
        assertNotEquals(night, day)
        rule.onNodeWithText("◐ Dark").assertExists()
        click("System")
        vm.updateSystemDark(true)
        settle()
        assertEquals(night, backgroundPixel())
        rule.onNodeWithText("BEDFORD VFDs").assertExists()
        click("⚙ Admin")
        rule.onNodeWithTag("dalvelio_ai_assistant_fab").performClick()
        click("✦ AI Assistant")
        assertEquals(1 to 2, admin to assistant)

        click("العربية")
        rule.onNodeWithText("محاكي اختيار المضخة الغاطسة").assertExists()
        rule.onNodeWithText("Submersible Pump Sizing Simulator").assertDoesNotExist()
        rule.onNodeWithText("إنفرترات بيدفورد").assertExists()
    }

    @Test
    fun copySummaryPutsTheSummaryOnTheClipboardAndTheToastShowsThenClears() {
        show()
        calculate()
        scrollTo(6)
        click("Copy Summary")
        val clipboard = rule.activity.getSystemService(ClipboardManager::class.java)
        assertEquals(vm.buildSummaryCopyText(), clipboard!!.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(vm.buildSummaryCopyText().contains(vm.uiState.value.simulationResult!!.candidates.first().model))
        rule.onNodeWithText("✦ تم نسخ الملخص").assertExists()
        rule.mainClock.advanceTimeBy(6_000)
        settle()
        rule.onNodeWithText("✦ تم نسخ الملخص").assertDoesNotExist()
        assertNull(vm.uiState.value.toastMessage)
    }
}
