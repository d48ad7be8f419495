/*
 * Drives the pump simulator's view model through the screen's action objects and checks the UI
 * state each one leaves behind. It runs under Robolectric so the repository can load the Android
 * assets. JUnit builds a new test instance per test, so every test starts from its own view model,
 * and `state` rereads the current UI state on each access. Actions pick their target by an integer
 * kind, and the tests pin which kind reaches which field, modal, export or share callback. Two
 * tests run the simulation with runBlocking first, because the exports and shares they check need
 * a result.
 */
package app.calrolin.screen

import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.test.core.app.ApplicationProvider
import app.actions.UiStateAction
import app.actions.ValueSelectAction
import app.chart.CsvExportCallback
import app.chart.DecrementCounterCallback
import app.chart.ViewModelActionCallback
import app.main.PumpScreenState
import app.pump.SimulationResult
import app.util.ChartScale
import callbacks.CallbackAction
import com.syromex.calrolin.data.FlowUnit
import com.syromex.calrolin.data.ManufacturerFilter
import com.syromex.calrolin.data.PipeMaterial
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.ui.state.PumpSimulatorViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ScreenActionsTest {
    /**
     * The repository is loaded from the Robolectric application context's assets, so each test
     * instance pays for a fresh load and shares nothing with the others.
     */
    private val vm = PumpSimulatorViewModel(PumpDatabaseRepository.fromAndroidAssets(ApplicationProvider.getApplicationContext()))
    /**
     * A getter, not a stored value: each read returns the latest uiState snapshot, so assertions
     * made after an action see what that action wrote.
     */
    private val state get() = vm.uiState.value

    @Test
    fun fieldUpdatesReachTheFieldOfTheirKind() {
        // Kinds 6, 7 and 8 write the depth, pipe length and flow text, in that order.
        PumpActionHandler(vm, 6)("61")
        PumpActionHandler(vm, 7)("62")
        PumpActionHandler(vm, 8)("63")
        assertEquals(listOf("61", "62", "63"), listOf(state.depthText, state.pipeLengthText, state.flowText))
        // With a String, kinds 3, 25, 11, 13 and 99 reach the pressure, horizontal pipe length,
        // loss, project location and suction loss text.
        FieldUpdateHandler(vm, 3)("1.5")
        FieldUpdateHandler(vm, 25)("20")
        FieldUpdateHandler(vm, 11)("3")
        FieldUpdateHandler(vm, 13)("Well 7")
        FieldUpdateHandler(vm, 99)("0.4")
        assertEquals(listOf("1.5", "20", "3", "Well 7", "0.4"),
            listOf(state.pressureText, state.horizontalPipeLengthText, state.lossText, state.projectLocationText, state.suctionLossMetersText))
        // With enum values the same handler also chooses its field by kind: 2 sets the
        // manufacturer filter, 22 the flow unit and 28 the pipe material.
        FieldUpdateHandler(vm, 2)(ManufacturerFilter.CRI)
        FieldUpdateHandler(vm, 22)(FlowUnit.M3H)
        FieldUpdateHandler(vm, 28)(PipeMaterial.GI_SCH40)
        // After the unit becomes M3H, the preview reads the flow text "63" as 63.0 m³/h, which the
        // next check expects.
        assertEquals(Triple(ManufacturerFilter.CRI, FlowUnit.M3H, PipeMaterial.GI_SCH40), Triple(state.manufacturer, state.unit, state.pipeMaterial))
        // The live preview follows every edit.
        assertEquals(63.0, state.liveSnapshot.flowM3h, 1e-9)
    }

    @Test
    fun flowUnitToggleAndPresets() {
        // Each call gets the state snapshot of the moment; kind 8 flips the unit from its start to
        // M3H, and a second call flips it back to LPM.
        UiStateAction(8, state, vm)()
        assertEquals(FlowUnit.M3H, state.unit)
        UiStateAction(8, state, vm)()
        assertEquals(FlowUnit.LPM, state.unit)
        PumpActionHandler(vm, 8)("12")
        FieldUpdateHandler(vm, 22)(FlowUnit.M3H)
        // With flow 12 in M3H, picking the 500 preset sets the text to "500" and switches the unit
        // to LPM, so the preset is taken as litres per minute whatever unit was active.
        ValueSelectAction(500, mutableStateOf(null), vm)()
        assertEquals("500" to FlowUnit.LPM, state.flowText to state.unit)
        // The preset must leave a toast, which the !! assumes, and the toast names the chosen
        // value.
        assertTrue(state.toastMessage!!.contains("500"))
        val diameter = mutableStateOf<Int?>(null)
        val page = mutableIntStateOf(3)
        // The four-argument overload stores diameter 6 in its holder and sets the page counter
        // from 3 back to 0.
        ValueSelectAction(diameter, 6, 1, page)()
        assertEquals(6 to 0, diameter.value to page.intValue)
    }

    @Test
    fun catalogButtonsOpenTheirModalAndCloseIt() {
        // Kinds 8, 13 and 14 each open the first catalog modal, and kinds 9, 12 and 15 the
        // submersible one; each call replaces whatever modal was open.
        listOf(8, 13, 14).forEach { ViewModelActionCallback(vm, it).invoke(); assertEquals(PumpScreenState.BedfordCatalog, state.activeModal) }
        listOf(9, 12, 15).forEach { ViewModelActionCallback(vm, it).invoke(); assertEquals(PumpScreenState.SubmersibleCatalog, state.activeModal) }
        // Kind 0 clears activeModal to null.
        ViewModelActionCallback(vm, 0).invoke()
        assertNull(state.activeModal)
    }

    @Test
    fun csvExportsNameTheirFilesAndSkipWhatIsMissing() {
        val exported = mutableListOf<String>()
        val onExport: (String, String) -> Unit = { name, _ -> exported += name }
        // Both argument orders are tried before any calculation; nothing is exported, and a toast
        // is shown instead.
        CsvExportCallback(onExport, vm, 5).invoke()
        CsvExportCallback(vm, onExport, 3).invoke()
        assertEquals(emptyList<String>(), exported)
        assertEquals("احفظ سيناريو واحدًا على الأقل أولًا", state.toastMessage)
        // calculateAsync suspends, and runBlocking waits for it so the exports below find a
        // result.
        runBlocking { vm.calculateAsync() }
        CsvExportCallback(onExport, vm, 4).invoke()
        CsvExportCallback(vm, onExport, 5).invoke()
        CsvExportCallback(vm, onExport, 1).invoke()
        // Kinds 4, 5 and 1 give the catalog performance file, the recommendation file and the full
        // dimensions file, in call order.
        assertEquals(listOf("pump_catalog_performance.csv", "HYDRO_IQ_NOVA_recommendation.csv", "WATERIN_dimensions_full.csv"), exported)
    }

    @Test
    fun summaryShareCopyAndQuotationActions() {
        val shared = mutableListOf<String>()
        // The holder starts from the pre-calculation state and is set again by hand after the
        // calculation, because it does not follow uiState.
        val holder = mutableStateOf(state)
        var pdfShared = 0
        // With no result, the copy action and CallbackAction kind 6 each pass the same no-result
        // text to the text callback.
        SummaryCopyAction({ pdfShared++ }, { text: String -> shared += text }, vm, holder).invoke()
        CallbackAction(6, { text: String -> shared += text }, vm)()
        assertEquals(listOf("لا توجد نتيجة بعد.", "لا توجد نتيجة بعد."), shared)
        runBlocking { vm.calculateAsync() }
        holder.value = state
        SummaryCopyAction({ pdfShared++ }, { text: String -> shared += text }, vm, holder).invoke()
        // Once a result exists, the copy action goes to the PDF callback instead: pdfShared
        // becomes 1, and shared still holds only its two earlier texts.
        assertEquals(1 to 2, pdfShared to shared.size)
        var quoted: SimulationResult? = null
        // Kind 7 hands the result it was built with, unchanged, to the quotation callback.
        CallbackAction(7, { result: SimulationResult -> quoted = result }, state.simulationResult!!)()
        assertEquals(state.simulationResult, quoted)
    }

    @Test
    fun pagingBackStopsAtTheFirstPage() {
        val page = mutableIntStateOf(2)
        // Built with 2, the callback lowers the page from 2 to 1; built with 0, it leaves the page
        // at 1.
        DecrementCounterCallback(2, page, 7).invoke()
        assertEquals(1, page.intValue)
        DecrementCounterCallback(0, page, 7).invoke()
        assertEquals(1, page.intValue)
    }

    @Test
    fun chartScalePlacesFlowAndHeadInsideThePlot() {
        // These pairs fix both ends: flow 0 lands at x 58, and flow 20, equal to the first
        // argument, lands 300 further right, the width passed second.
        assertEquals(58f, ChartScale.xForFlow(20.0, 300f, 0.0))
        assertEquals(358f, ChartScale.xForFlow(20.0, 300f, 20.0))
        // Head 0 sits at y 200, the first argument, and head 50 (half of 100) rises by 75 (half of
        // 150), since screen y grows downward.
        assertEquals(200f, ChartScale.yForHead(200f, 100.0, 150f, 0.0))
        assertEquals(125f, ChartScale.yForHead(200f, 100.0, 150f, 50.0))
    }
}
