/*
 * Compose UI tests for the simulator screen alone, hosted in a bare activity over a real view
 * model loaded from the app's assets. The screen gets callbacks that record exported files, shared
 * text, admin opens and assistant opens in test fields, plus a language state it can toggle. Tests
 * type into fields, tap chips and buttons, scroll the screen's single lazy list by item index and
 * work inside dialogs found by ancestry. They check both rendered texts and view-model state, with
 * settle after each action because effects run on a queued dispatcher.
 */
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
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.isDialog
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
import com.syromex.calrolin.data.ManufacturerFilter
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
import theme.Brand

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h3000dp")
class PumpSimulatorScreenTest {
    // Effects run on a queued test dispatcher, so the calculation comes back to the main thread as it does in the
    // app; settle() lets the queued collectors and the recomposition after an action run.
    @OptIn(ExperimentalTestApi::class)
    @get:Rule val rule = createAndroidComposeRule<ComponentActivity>(StandardTestDispatcher())
    /**
     * Built from the packaged catalog, so the counts asserted below for families, records, motors
     * and inverters follow that data.
     */
    private val vm = PumpSimulatorViewModel(PumpDatabaseRepository.fromAndroidAssets(ApplicationProvider.getApplicationContext()))
    /**
     * Compose state, so the screen's language toggle recomposes the themed content.
     */
    private var language by mutableStateOf(AppLanguage.EN)
    /**
     * Count opens made through the admin callback and the assistant callback.
     */
    private var admin = 0
    private var assistant = 0
    /**
     * Each export is kept as file name and CSV text, in call order.
     */
    private val exported = mutableListOf<Pair<String, String>>()
    private val shared = mutableListOf<String>()

    private fun show(onOpenAdmin: (() -> Unit)? = null) {
        rule.setContent {
            val state by vm.uiState.collectAsState()
            // The theme follows the view model's dark-mode flag, so theme chips change the drawn
            // colours.
            AppTheme(state.isDarkMode, Brand.DALVELIO_UNITED, language) {
                OffsetFactory.PumpSimulatorScreen(vm, { name, csv -> exported += name to csv }, { shared += it }, null, null, null, Brand.DALVELIO_UNITED, {}, {}, {}, { assistant++ },
                    { language = if (language == AppLanguage.AR) AppLanguage.EN else AppLanguage.AR }, onOpenAdmin)
            }
        }
        // The intro is skipped so every test starts on the simulator itself.
        rule.onNodeWithTag("skip_intro_button").performClick()
        settle()
    }

    /** A snackbar still up when a test ends keeps the next test from getting idle: take it down. */
    @After
    fun dismissToast() {
        vm.clearToast()
        // A text field left focused keeps the input method on this activity and the next test's compose busy.
        rule.runOnUiThread { rule.activity.window.decorView.clearFocus() }
        settle()
    }

    private fun settle() {
        rule.mainClock.advanceTimeByFrame()
        rule.waitForIdle()
    }

    /**
     * onNodeWithText fails unless exactly one node shows the text.
     */
    private fun click(text: String) = rule.onNodeWithText(text).performClick().also { settle() }

    /**
     * The editable field whose label text equals [label].
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))
    private fun scrollTo(item: Int) = rule.onNode(hasScrollToIndexAction()).performScrollToIndex(item).also { settle() }

    /**
     * Matches only within a dialog; substring = true allows a partial match.
     */
    private fun modal(text: String, substring: Boolean = false) = rule.onNode(hasText(text, substring) and hasAnyAncestor(isDialog()))
    private fun modalClick(text: String) = modal(text).performClick().also { settle() }
    private fun modalType(label: String, text: String) =
        rule.onNode(hasSetTextAction() and hasText(label, true) and hasAnyAncestor(isDialog())).performTextReplacement(text).also { settle() }
    /** Opens a catalog panel by its button beside the pump database's figures. */
    private fun open(title: String) = scrollTo(1).also { click(title) }
    private fun awaitCalculation() {
        // Ends on either outcome: invalid input finishes with validation messages and no result.
        rule.waitUntil(20_000) { vm.uiState.value.run { !isCalculating && (simulationResult != null || validationErrors.isNotEmpty()) } }
        settle()
    }

    private fun calculate() {
        scrollTo(1)
        rule.onNodeWithText("✦ Calculate Pump & System Now").performClick()
        awaitCalculation()
    }

    /** The screen's colour at [y] in the middle: its background at the top, the header's just below. */
    private fun backgroundPixel(y: Int = 3): Int {
        rule.waitForIdle()
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Samples the middle column at row y.
        return bitmap.getPixel(view.width / 2, y)
    }

    @Test
    fun inputsAndCalculateShowRankedPumpsChartsAndRecommendation() {
        show()
        // Each replacement is settled before the next so the view model sees every edit.
        field("Water Depth (m)").performTextReplacement("60")
        settle()
        field("Well Pipe Length (m)").performTextReplacement("150")
        settle()
        // The unit chip shows the current unit and toggles between L/min and m³/h.
        click("L/min ⇄")
        assertEquals(FlowUnit.M3H, vm.uiState.value.unit)
        click("m³/h ⇄")
        // The preset writes the flow as 300 in L/min.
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
        // The header count must match the candidate list size.
        rule.onNodeWithText("Ranked Pumps (${state.simulationResult!!.candidates.size})").assertExists()
        rule.onNodeWithText("1. ${best.model}", substring = true).assertExists()
        rule.onNodeWithTag("pump_curve_chart").assertExists()
        scrollTo(3)
        rule.onNodeWithTag("well_cross_section_diagram").assertExists()
        scrollTo(7)
        rule.onNodeWithTag("motor_bedford_recommendation_card").assertExists()
        // Every step of the card is present by title, including the filter advice these inputs
        // produce.
        listOf("1 · Pump", "2 · Motor (+1 Step)", "3 · BEDFORD VFD", "⚠ Sine Wave Filter Recommended (BEDFORD BF-SIL)")
            .forEach { rule.onNodeWithText(it).assertExists() }
        rule.onNodeWithText("Recommended Solar Array: ≈", substring = true).assertExists()

        scrollTo(1)
        // Non-numeric depth makes the calculation end with messages, and the first must be shown.
        field("Water Depth (m)").performTextReplacement("abc")
        settle()
        calculate()
        val message = vm.uiState.value.validationErrors.first()
        scrollTo(4)
        // onFirst tolerates the message appearing in more than one node.
        rule.onAllNodesWithText(message).onFirst().assertExists()
    }

    @Test
    fun pickingMotorOrInverterUpdatesTheCardAndTheNightCardComputes() {
        show()
        calculate()
        scrollTo(7)
        // Turning on night pumping shows battery and hybrid inverter sizing.
        rule.onNodeWithTag("night_pumping_retrofit_switch").performClick()
        settle()
        // Module counts round up: 32.0 / 10.24 = 3.125 → 4 and 32.0 / 5.12 = 6.25 → 7.
        rule.onNodeWithText("Battery: 32.0 kWh (4 × 10.24 kWh / 7 × 5.12 kWh)").assertExists()
        rule.onNodeWithText("Hybrid Inverter: 10.0 kW").assertExists()
        click("GEL_TUBULAR")
        // The gel tubular chemistry needs 58.1 kWh: 58.1 / 10.24 ≈ 5.67 → 6 and 58.1 / 5.12 ≈
        // 11.35 → 12.
        rule.onNodeWithText("Battery: 58.1 kWh (6 × 10.24 kWh / 12 × 5.12 kWh)").assertExists()

        val rec = vm.uiState.value.motorAndInverterRecommendation!!
        // Any matched motor other than the one chosen automatically.
        val motor = rec.matchedMotors.first { it.id != rec.selectedMotor?.id }
        // Motor chips read brand and rating as formatted by formatNumber.
        click("${motor.brand} ${app.pump.formatNumber(motor.ratedKw)} kW")
        rule.onNodeWithText("${motor.brand} — ${motor.model}").assertExists()
        // The tapped chip is stored as the manual motor id.
        assertEquals(motor.id, vm.uiState.value.manualSelectedMotorId)
        // The first inverter not currently recommended; the first Select button on list item 8
        // must pick exactly it.
        val inverter = vm.repository.bedfordInverters.first { it.id != vm.uiState.value.motorAndInverterRecommendation!!.recommendedBedfordInverter?.id }
        scrollTo(8)
        rule.onNodeWithText("${inverter.model} · ${app.pump.formatNumber(inverter.ratedKw)} kW", substring = true).assertExists()
        rule.onAllNodesWithText("Select").onFirst().performClick()
        settle()
        assertEquals(inverter.id, vm.uiState.value.motorAndInverterRecommendation!!.recommendedBedfordInverter?.id)
        scrollTo(7)
        // The card on item 7 then names the picked inverter with its series.
        rule.onNodeWithText("BEDFORD ${inverter.model} (${inverter.series})").assertExists()
    }

    @Test
    fun themeChipsNightToggleAndLanguageChangeTheScreen() {
        show { admin++ }
        click("Manual")
        // In manual mode before any light choice this sample is the dark background; row 14 lies
        // in the header.
        val night = backgroundPixel()
        val header = backgroundPixel(14)
        assertEquals(ThemeMode.MANUAL, vm.uiState.value.themeMode)
        click("☼ Light")
        val day = backgroundPixel()
        assertNotEquals(night, day)
        // The header keeps the brand's dark colour by day, which its light labels read on.
        assertEquals(header, backgroundPixel(14))
        // The day background and the header differ, so the header is not simply the page colour.
        assertNotEquals(day, header)
        rule.onNodeWithText("◐ Dark").assertExists()
        click("System")
        // System mode follows updateSystemDark, and the dark system colour must equal the manual
        // dark one.
        vm.updateSystemDark(true)
        settle()
        assertEquals(night, backgroundPixel())
        rule.onNodeWithText("BEDFORD VFDs").assertExists()
        click("⚙ Admin")
        rule.onNodeWithTag("dalvelio_ai_assistant_fab").performClick()
        click("✦ AI Assistant")
        // One admin tap, and two ways into the assistant, the floating button and the labelled
        // button, give 1 and 2.
        assertEquals(1 to 2, admin to assistant)

        // The chip flips the screen to Arabic: the English title is replaced, not shown beside it.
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
        // The clipboard must hold exactly the view model's summary text.
        assertEquals(vm.buildSummaryCopyText(), clipboard!!.primaryClip!!.getItemAt(0).text.toString())
        assertTrue(vm.buildSummaryCopyText().contains(vm.uiState.value.simulationResult!!.candidates.first().model))
        rule.onNodeWithText("✦ تم نسخ الملخص").assertExists()
        // Six seconds on the main clock let the toast clear itself, which also resets
        // toastMessage.
        rule.mainClock.advanceTimeBy(6_000)
        settle()
        rule.onNodeWithText("✦ تم نسخ الملخص").assertDoesNotExist()
        assertNull(vm.uiState.value.toastMessage)
    }

    @Test
    fun databaseOverviewListsEachManufacturersFamiliesAndSearchNarrowsThemThenCloses() {
        show()
        open("Catalog Families & Models Index")
        modal("فهرس عائلات وموديلات الكتالوج").assertExists()
        // 13 families across all manufacturers before any search.
        modal("الشركة: جميع الشركات — 13 عائلة").assertExists()
        modal("4WR7 · صفحة 26 · 5 سجل").assertExists()
        modal("6WR20-05 (أبعاد فقط)").assertExists()
        // Search ignores case: the lower-case query leaves a single family.
        modalType("ابحث عن عائلة المضخة", "4wr7")
        modal("الشركة: جميع الشركات — 1 عائلة").assertExists()
        modalType("ابحث عن عائلة المضخة", "")
        // Changing the manufacturer while the dialog is open updates its counts and hides the
        // dimensions-only entry.
        vm.setManufacturer(ManufacturerFilter.CRI)
        settle()
        modal("الشركة: C.R.I. Pumps — 3 عائلة").assertExists()
        modal("8CR30 · صفحة 50 · 2 سجل").assertExists()
        modal("6WR20-05 (أبعاد فقط)").assertDoesNotExist()
        modalClick("إغلاق")
        // Closing sets activeModal to null and removes the dialog.
        assertNull(vm.uiState.value.activeModal)
        rule.onNode(isDialog()).assertDoesNotExist()
    }

    @Test
    fun activeCatalogSearchesPagesClearsAndExportsItsCsv() {
        show()
        open("Transferred Performance Records")
        // 42 records on 3 pages means a page size from 14 to 20, since ceil(42 / size) must be 3.
        modal("السجلات المطابقة: 42 من 42؛ الصفحة 1 من 3").assertExists()
        modalClick("التالي")
        modalClick("التالي")
        modal("السجلات المطابقة: 42 من 42؛ الصفحة 3 من 3").assertExists()
        // Next is disabled on the last page.
        modal("التالي").assertIsNotEnabled()
        modalClick("السابق")
        modal("السجلات المطابقة: 42 من 42؛ الصفحة 2 من 3").assertExists()
        modalType("بحث داخل بيانات التدفق", "6cr8")
        // A search ignores case and restarts at page 1.
        modal("السجلات المطابقة: 4 من 42؛ الصفحة 1 من 1").assertExists()
        modal("6CR8-05 (6CR8 · 6\")").assertExists()
        // Show all clears the search and returns to page 1 of 3.
        modalClick("عرض الكل")
        modal("السجلات المطابقة: 42 من 42؛ الصفحة 1 من 3").assertExists()
        modalClick("تنزيل CSV")
        // The download hands file name and catalog CSV to the export callback, the first and only
        // export so far.
        assertEquals(listOf("pump_catalog_performance.csv" to vm.exportCatalogCsv()), exported)
        // A shorter list keeps the stored page in range.
        modalClick("التالي")
        vm.setManufacturer(ManufacturerFilter.CRI)
        settle()
        // Worked: page 2 was stored, but 10 records fit one page, so page 1 of 1 is shown.
        modal("السجلات المطابقة: 10 من 10؛ الصفحة 1 من 1").assertExists()
    }

    @Test
    fun mechanicalSpecsAndWaterinDimensionsSearchPageAndExport() {
        show()
        scrollTo(1)
        // Selects a chip on the main screen whose label the mechanical panel's title then carries.
        click("FP GENERAL")
        open("Materials & Dimensions — FP GENERAL")
        modal("مواد التصنيع والأبعاد — FP GENERAL").assertExists()
        // Search also matches the outlet size: only the 2.5-inch row stays.
        modalType("بحث بالموديل أو المخرج", "2.5")
        modal("F6-14/8 — المخرج: 2.5\"").assertExists()
        modal("F4-04/10 — المخرج: 1.25\"").assertDoesNotExist()
        // A single page of matches leaves both paging buttons disabled.
        listOf("السابق", "التالي").forEach { modal(it).assertIsNotEnabled() }
        // This export is checked at the end together with the dimensions table export.
        modalClick("تنزيل المواصفات الميكانيكية CSV")
        modalType("بحث بالموديل أو المخرج", "")
        // The open panel switches to the other manufacturer's table of 10 models.
        vm.setManufacturer(ManufacturerFilter.CRI)
        settle()
        modal("C.R.I. Pumps — S = SS304 وN = SS316. المطابق: 10 من 10").assertExists()
        modalType("بحث في C.R.I.", "8cr30")
        modal("المطابق: 2 من 10", substring = true).assertExists()
        modal("8CR30-03 (8\")", substring = true).assertExists()
        vm.setManufacturer(ManufacturerFilter.GM)
        settle()
        // Under a filter that neither table covers, the panel asks for one of the two
        // manufacturers.
        modal("اختر FP GENERAL أو C.R.I. Pumps", substring = true).assertExists()

        modalClick("إغلاق")
        open("Full WATERIN Dimensions Table")
        // Nine models unfiltered; the search leaves five.
        modal("9 من 9 موديل").assertExists()
        modalType("بحث في أبعاد WATERIN", "4wr7")
        modal("5 من 9 موديل").assertExists()
        modal("Alternate build with a longer discharge head").assertExists()
        modal("جداول مواد التصنيع لـ WATERIN (2 جداول):").assertExists()
        modalClick("تصدير أبعاد WATERIN CSV")
        // Both exports arrive in order, each paired with its file name.
        assertEquals(listOf("SAH_Milano_mechanical_dimensions.csv" to vm.exportMechanicalCsv(),
            "WATERIN_dimensions_full.csv" to vm.exportWaterinDimensionsCsv()), exported)
    }

    @Test
    fun motorAndInverterCatalogsFilterAndARowTapSelectsItAndCloses() {
        show()
        calculate()
        scrollTo(9)
        rule.onNodeWithTag("motors_open_all_button").performClick()
        settle()
        // Sixteen motors in the catalog.
        modal("كتالوج المحركات الغاطسة (16 محرك)").assertExists()
        modalClick("EXAMPLE-B")
        // A brand chip narrows to 4; ALL resets the brand before the search and size chip narrow
        // to 3.
        modal("Results: 4 of 16 Motors — Page 1 / 1").assertExists()
        modalClick("ALL")
        modalType("Search", "vansan")
        modalClick("6\"")
        modal("Results: 3 of 16 Motors — Page 1 / 1").assertExists()
        modal("Next").assertIsNotEnabled()
        val motor = vm.repository.submersibleMotors.first { it.brand == "VANSAN" && it.ratedKw == 11.0 }
        modalClick("${motor.brand} — ${motor.model}")
        // Tapping a motor row both selects it manually and closes the dialog.
        assertEquals(motor.id to null, vm.uiState.value.manualSelectedMotorId to vm.uiState.value.activeModal)
        rule.onNode(isDialog()).assertDoesNotExist()

        scrollTo(8)
        rule.onNodeWithTag("bedford_open_all_button").performClick()
        settle()
        modalClick("SINE")
        // The SINE chip leaves 4 of the 16 inverters.
        modal("Results: 4 of 16 BEDFORD VFDs — Page 1 / 1").assertExists()
        modalType("Search", "4t11")
        val inverter = vm.repository.bedfordInverters.first { it.model == "B503DSL-4T11-SF" }
        modalClick("${inverter.model} · 11 kW")
        // Tapping an inverter row makes it the recommended inverter and closes the panel.
        assertEquals(inverter.id, vm.uiState.value.motorAndInverterRecommendation!!.recommendedBedfordInverter?.id)
        assertNull(vm.uiState.value.activeModal)
        scrollTo(7)
        // The manual motor pick survives the inverter pick.
        rule.onNodeWithText("${motor.brand} — ${motor.model}").assertExists()
    }

    @Test
    fun csvExportsHandTheViewModelsTextToTheHostAndAnEmptyComparisonShowsTheToast() {
        show()
        scrollTo(10)
        click("Export CSV")
        // With no saved scenarios, Export CSV shows a toast and hands nothing to the host, which
        // the single-entry list below confirms.
        rule.onNodeWithText("✦ احفظ سيناريو واحدًا على الأقل أولًا").assertExists()
        calculate()
        scrollTo(6)
        click("Export Rec CSV")
        assertEquals(listOf("HYDRO_IQ_NOVA_recommendation.csv" to vm.exportRecommendationCsv()!!), exported)
    }

    @Test
    fun scenariosSaveRestoreDeleteExportAndClear() {
        show()
        calculate()
        scrollTo(10)
        // The first scenario is at the default 200 L/min, the second at the 300 L/min preset.
        click("＋ Save Scenario")
        scrollTo(1)
        click("300 L/min")
        calculate()
        scrollTo(10)
        click("＋ Save Scenario")
        rule.onNodeWithText("Project Scenarios (2)").assertExists()
        listOf("Q 300.0 · TDH", "Q 200.0 · TDH").forEach { rule.onNodeWithText(it, substring = true).assertExists() }
        dismissToast() // the snackbar lies over the last row
        // Rows list the newest first, so index 1 restores the 200 L/min scenario and recalculates
        // it.
        rule.onAllNodesWithText("Restore")[1].performClick()
        // The wait ends when the new result carries 200 L/min.
        rule.waitUntil(20_000) { vm.uiState.value.run { !isCalculating && simulationResult?.flowLpm == 200.0 } }
        settle()
        assertEquals("200", vm.uiState.value.flowText)
        rule.onNodeWithTag("pump_sim_results").assertIsDisplayed()
        scrollTo(10)
        // Deleting the first row removes the 300 L/min scenario.
        rule.onAllNodesWithText("Delete")[0].performClick()
        settle()
        rule.onNodeWithText("Project Scenarios (1)").assertExists()
        rule.onNodeWithText("Q 300.0 · TDH", substring = true).assertDoesNotExist()
        click("Export CSV")
        // Only the remaining scenario is exported.
        assertEquals("HYDRO_IQ_scenario_comparison.csv" to vm.exportScenariosCsv()!!, exported.single())
        assertTrue(exported.single().second.contains("200.0"))
        click("Clear All")
        rule.onNodeWithText("Project Scenarios (0)").assertExists()
    }

    @Test
    fun savedSettingsComeBackAndResetAndClearChangeTheFields() {
        show()
        field("Water Depth (m)").performTextReplacement("60")
        settle()
        scrollTo(4)
        // Save stores the current inputs; after the depth is changed to 99, Load brings 60 back.
        click("Save")
        scrollTo(1)
        field("Water Depth (m)").performTextReplacement("99")
        settle()
        scrollTo(4)
        click("Load")
        scrollTo(1)
        field("Water Depth (m)").assert(hasText("60"))
        scrollTo(4)
        click("Reset")
        // Reset restores the defaults: 80 m depth, 200 flow and 0 pressure.
        assertEquals(listOf("80", "200", "0"), vm.uiState.value.run { listOf(depthText, flowText, pressureText) })
        rule.onNodeWithTag("outlet_pressure_field").assert(hasText("0"))
        click("Clear")
        // Clear empties all three fields, and the pressure field no longer shows 0.
        assertEquals(listOf("", "", ""), vm.uiState.value.run { listOf(depthText, flowText, pressureText) })
        rule.onNodeWithTag("outlet_pressure_field").assert(!hasText("0"))
    }

    @Test
    fun shareTextAndShareReportHandTheSummaryToTheScreensShareCallback() {
        show()
        scrollTo(4)
        click("Share Report")
        // Before any calculation the report callback still fires with the no-result text;
        // removeLast empties the list so single() below sees only the share text.
        assertEquals("لا توجد نتيجة بعد.", shared.removeLast())
        calculate()
        scrollTo(6)
        click("Share Text")
        assertEquals(vm.buildSummaryCopyText(), shared.single())
        assertTrue(vm.buildSummaryCopyText().contains(vm.uiState.value.simulationResult!!.candidates.first().model))
    }
}
