/*
 * Keeps the whole pump simulator screen in one immutable state held in a StateFlow, and turns each
 * user action into a new copy of that state. Most input edits pass through one pattern: copy the
 * state, then recompute a live summary from the copy's simulation input, so the summary always
 * matches the current fields. A calculation validates the input, ranks pumps with the calculator,
 * optionally narrows them with a text filter, and derives a motor and inverter recommendation from
 * the top candidate. Scenario history, saved profiles and theme choices are persisted through the
 * store, and several exports render the state or repository tables as CSV text. Messages for the
 * user go into a single toast field that the UI must clear.
 */
package com.syromex.calrolin.ui.state

import app.fallback.FallbackGenerativeModel
import app.main.PumpScreenState
import app.main.ScenarioStore
import app.pump.PumpSimulationInput
import app.pump.SimulationResult
import app.pump.formatNumber
import app.pump.recommend
import app.util.CalroLinUtils
import com.syromex.calrolin.data.BedfordInverterModel
import com.syromex.calrolin.data.FlowUnit
import com.syromex.calrolin.data.ManufacturerFilter
import com.syromex.calrolin.data.MotorAndInverterRecommendation
import com.syromex.calrolin.data.PipeMaterial
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.data.SavedPumpProfile
import com.syromex.calrolin.data.ScenarioSnapshot
import com.syromex.calrolin.data.SubmersibleMotorModel
import com.syromex.calrolin.data.ThemeMode
import com.syromex.calrolin.engine.HydraulicCalculator
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

/**
 * The default calculator is built from the same repository passed in, so the pump data and the
 * calculator agree unless both are supplied separately. The default store is created in place with
 * an empty scenario list and preset theme values; the init block reads all persisted values back
 * from it.
 */
class PumpSimulatorViewModel(
    val repository: PumpDatabaseRepository,
    private val store: ScenarioStore = FallbackGenerativeModel(4).apply { scenarios = emptyList(); themeMode = ThemeMode.TIME; nightMode = true },
    val calculator: HydraulicCalculator = HydraulicCalculator(repository),
    private val startWithEmptyFields: Boolean = false
) {
    // With startWithEmptyFields the listed text inputs start blank and every other field keeps its
    // data class default. The init block then overwrites scenarios, families and theme fields
    // either way.
    private val _uiState = MutableStateFlow(if (startWithEmptyFields) PumpUiState(
        depthText = "",
        pipeLengthText = "",
        horizontalPipeLengthText = "",
        modelSearchFilterText = "",
        flowText = "",
        pressureText = "",
        lossText = "",
        customerNameText = "",
        projectLocationText = "",
        // All other fields use data class defaults
    ) else PumpUiState())
    // Read-only view for the UI; every change goes through _uiState.update so that each transform
    // sees the latest state.
    val uiState: StateFlow<PumpUiState> = _uiState.asStateFlow()

    // Store and repository reads run before the update, so the lambda only copies values. The live
    // summary is computed from the already-copied state, which means it reflects the loaded
    // families and settings rather than the bare defaults.
    init {
        val families = repository.getFamilies(ManufacturerFilter.ALL)
        val savedMode = store.loadThemeMode()
        val nightMode = store.loadNightMode()
        val scenarios = store.loadScenarios()
        _uiState.update { state ->
            val next = state.copy(
                scenarios = scenarios,
                availableFamilies = families,
                themeMode = savedMode,
                manualNight = nightMode
            )
            // The summary is derived in a second copy because it needs the fully updated state;
            // computing it from the original state would describe stale inputs.
            next.copy(liveSnapshot = calculator.summarizeInput(next.toSimulationInput()))
        }
    }

    // Restores inputs from a saved key/value map. A missing key keeps the current field value,
    // except manufacturer, which falls back to the all-manufacturers filter, and pump family,
    // which falls back to "all". Example: a map holding only flow = "300" changes the flow, resets
    // the manufacturer to ALL and the family to "all", and keeps every other field. Validation
    // errors are cleared but the previous simulation result is left in place.
    private fun applyInputsMap(map: Map<String, String>) {
        val manufacturer = ManufacturerFilter.fromCode(map["manufacturer"] ?: ManufacturerFilter.ALL.code)
        // Families are loaded for the manufacturer parsed from the map, not the current one, so
        // the family check below matches the restored manufacturer.
        val families = repository.getFamilies(manufacturer)
        _uiState.update { state ->
            val family = map["pumpFamily"] ?: "all"
            val nextState = state.copy(
                manufacturer = manufacturer,
                depthText = map["depth"] ?: state.depthText,
                pipeLengthText = map["pipeLength"] ?: state.pipeLengthText,
                pipeDiameterChoice = map["pipeDiameter"] ?: state.pipeDiameterChoice,
                customVerticalInnerMmText = map["customVerticalInnerMm"] ?: state.customVerticalInnerMmText,
                horizontalPipeLengthText = map["horizontalPipeLength"] ?: state.horizontalPipeLengthText,
                horizontalPipeDiameterChoice = map["horizontalPipeDiameter"] ?: state.horizontalPipeDiameterChoice,
                customHorizontalInnerMmText = map["customHorizontalInnerMm"] ?: state.customHorizontalInnerMmText,
                pipeMaterial = PipeMaterial.fromCode(map["pipeMaterial"] ?: state.pipeMaterial.code),
                customRoughnessMmText = map["customRoughnessMm"] ?: state.customRoughnessMmText,
                elbows90CountText = map["elbows90Count"] ?: state.elbows90CountText,
                elbows45CountText = map["elbows45Count"] ?: state.elbows45CountText,
                gateValvesCountText = map["gateValvesCount"] ?: state.gateValvesCountText,
                checkValvesCountText = map["checkValvesCount"] ?: state.checkValvesCountText,
                suctionStrainerCountText = map["suctionStrainerCount"] ?: state.suctionStrainerCountText,
                teeFittingsCountText = map["teeFittingsCount"] ?: state.teeFittingsCountText,
                altitudeMetersText = map["altitudeMeters"] ?: state.altitudeMetersText,
                waterTempCelsiusText = map["waterTempCelsius"] ?: state.waterTempCelsiusText,
                submergenceMetersText = map["submergenceMeters"] ?: state.submergenceMetersText,
                suctionLossMetersText = map["suctionLossMeters"] ?: state.suctionLossMetersText,
                pumpFamily = if (family == "all" || families.contains(family)) family else "all",
                modelSearchFilterText = map["modelSearchFilter"] ?: state.modelSearchFilterText,
                preferredPowerText = map["preferredPower"] ?: state.preferredPowerText,
                flowText = map["flow"] ?: state.flowText,
                unit = FlowUnit.fromCode(map["unit"] ?: state.unit.code),
                flowToleranceChoice = map["flowTolerance"] ?: state.flowToleranceChoice,
                pressureText = map["pressure"] ?: state.pressureText,
                lossText = map["loss"] ?: state.lossText,
                purpose = map["purpose"] ?: state.purpose,
                availableFamilies = families,
                validationErrors = emptyList()
            )
            // Recomputes the live summary from the restored fields, in the same way as
            // updateField.
            nextState.copy(liveSnapshot = calculator.summarizeInput(nextState.toSimulationInput()))
        }
    }

    // A snapshot that carries a full settings map gets a complete restore. A snapshot with an
    // empty map only restores depth, pipe choice, power and flow through applyScenarioSnapshot.
    private fun applyScenarioInputs(snapshot: ScenarioSnapshot) {
        if (snapshot.savedInputs.isNotEmpty()) {
            applyInputsMap(snapshot.savedInputs)
        } else {
            updateField { applyScenarioSnapshot(snapshot, it) }
        }
    }

    // Returns null when there is no result or no candidates; otherwise it recommends for the first
    // candidate, the top-ranked one. A manual id that matches nothing in the repository lists
    // gives null, which recommend receives the same way as no manual choice. Pipe length is passed
    // as the cable length.
    private fun buildRecommendation(
        result: SimulationResult?,
        pipeLengthM: Double,
        manualMotorId: String?,
        manualBedfordId: String?
    ): MotorAndInverterRecommendation? {
        val topCandidate = result?.candidates?.firstOrNull() ?: return null
        val manualMotor = manualMotorId?.let { id -> repository.submersibleMotors.find { it.id == id } }
        val manualInverter = manualBedfordId?.let { id -> repository.bedfordInverters.find { it.id == id } }
        // The temperature is read from the live state at call time, not from the input that
        // produced the result, and unparsable text becomes 25.0 °C.
        val waterTemp = _uiState.value.waterTempCelsiusText.toDoubleOrNull() ?: 25.0
        return recommend(
            candidate = topCandidate,
            cableLengthM = pipeLengthM,
            repository = repository,
            selectedMotor = manualMotor,
            selectedInverter = manualInverter,
            designTempC = waterTemp
        )
    }

    // Runs the full pump selection and then keeps only candidates whose model or series contains
    // the trimmed query, ignoring case. A blank query, or a query that matches nothing, returns
    // the unfiltered result, so a typo never empties the list. Only the candidate list is
    // replaced; the required flow, head and other result fields stay as selectPumps produced them.
    fun evaluateWithFilter(input: PumpSimulationInput, filterQuery: String): SimulationResult {
        val base = calculator.selectPumps(input)
        val query = filterQuery.trim()
        if (query.isEmpty()) return base
        val filtered = base.candidates.filter {
            it.model.contains(query, ignoreCase = true) ||
            it.series.contains(query, ignoreCase = true)
        }
        return if (filtered.isNotEmpty()) base.copy(candidates = filtered) else base
    }

    // Locale.US keeps the decimal point as "." whatever the device locale is; for example 12.34
    // gives "12.3".
    private fun fmt1(d: Double): String = String.format(Locale.US, "%.1f", d)

    // Two-decimal variant with the same locale rule; for example 2.5 gives "2.50".
    private fun fmt2(d: Double): String = String.format(Locale.US, "%.2f", d)

    // Fallback restore for snapshots without a settings map. The snapshot's flow was written from
    // the result's L/min value, so the unit is forced to LPM to read it correctly.
    private fun applyScenarioSnapshot(snapshot: ScenarioSnapshot, state: PumpUiState): PumpUiState = state.copy(
        depthText = snapshot.depth,
        pipeDiameterChoice = snapshot.pipe,
        preferredPowerText = snapshot.power,
        flowText = snapshot.flow,
        unit = FlowUnit.LPM
    )

    // Main entry point for UI edits. The transform runs on the latest state inside update, every
    // edit clears validation errors, and the live summary is recomputed. The previous simulation
    // result is kept until the next calculation.
    fun updateField(transform: (PumpUiState) -> PumpUiState) {
        _uiState.update { state ->
            val next = transform(state).copy(validationErrors = emptyList())
            next.copy(liveSnapshot = calculator.summarizeInput(next.toSimulationInput()))
        }
    }

    // Example: a preset of 250 sets the flow text to "250" with the unit L/min, then shows a
    // confirmation toast.
    fun applyFlowPreset(value: Int) {
        updateField {
            it.copy(flowText = value.toString(), unit = FlowUnit.LPM)
        }
        showToast("تم ضبط التدفق إلى $value لتر/دقيقة")
    }

    // The current family survives only if the new manufacturer offers it. The old simulation
    // result is cleared because it came from a different catalogue; the motor and inverter
    // recommendation is left unchanged.
    fun setManufacturer(manufacturer: ManufacturerFilter) {
        val families = repository.getFamilies(manufacturer)
        _uiState.update { state ->
            state.copy(
                manufacturer = manufacturer,
                pumpFamily = if (families.contains(state.pumpFamily)) state.pumpFamily else "all",
                availableFamilies = families,
                validationErrors = emptyList(),
                simulationResult = null
            ).let { next ->
                next.copy(liveSnapshot = calculator.summarizeInput(next.toSimulationInput()))
            }
        }
    }

    // Synchronous calculation on the caller's thread. Unlike calculateAsync it keeps the manual
    // motor and inverter ids and passes them into the recommendation. A validation failure clears
    // the result and shows the first error. Any exception becomes a validation message and leaves
    // the previous result in place.
    fun calculate() {
        val current = _uiState.value
        val input = current.toSimulationInput()
        val validation = calculator.validateInput(input)
        if (!validation.valid) {
            // isCalculating is forced false here so a flag left set by the async path cannot block
            // later runs.
            _uiState.update { it.copy(validationErrors = validation.errors, simulationResult = null, isCalculating = false) }
            showToast(validation.errors.first())
            return
        }
        try {
            // The filter text comes from the state captured at the start, so edits made during the
            // call do not affect this run.
            val calculated = evaluateWithFilter(input, current.modelSearchFilterText)
            val recommendation = buildRecommendation(calculated, input.pipeLength, current.manualSelectedMotorId, current.manualSelectedBedfordId)
            _uiState.update {
                it.copy(
                    validationErrors = emptyList(),
                    simulationResult = calculated,
                    motorAndInverterRecommendation = recommendation,
                    isCalculating = false
                )
            }
        } catch (e: Throwable) {
            // An exception with a null or blank message is shown with a fixed generic text instead
            // of an empty error.
            val message = e.message?.takeIf { it.isNotBlank() } ?: "حدث خطأ غير متوقع أثناء الحساب الهيدروليكي."
            _uiState.update { it.copy(validationErrors = listOf(message), isCalculating = false) }
            showToast(message)
        }
    }

    // Returns true only when a result was stored. It refuses to start while another calculation is
    // flagged as running. On success it replaces the result and recommendation and clears both
    // manual selections. A validation failure also clears the recommendation.
    suspend fun calculateAsync(): Boolean {
        val current = _uiState.value
        if (current.isCalculating) return false

        val input = current.toSimulationInput()
        val validation = calculator.validateInput(input)
        if (!validation.valid) {
            _uiState.update {
                it.copy(
                    validationErrors = validation.errors,
                    simulationResult = null,
                    motorAndInverterRecommendation = null,
                    isCalculating = false
                )
            }
            showToast(validation.errors.first())
            return false
        }
        // The flag is set before the heavy work so that restoreScenarioAsync and any second call
        // see that a calculation is running.
        _uiState.update { it.copy(validationErrors = emptyList(), isCalculating = true) }
        return try {
            // Pump selection runs on the Default dispatcher. The rest, including the state
            // updates, continues in the caller's context.
            val calculated = withContext(Dispatchers.Default) {
                evaluateWithFilter(input, current.modelSearchFilterText)
            }
            // Null manual ids produce an automatic recommendation, which matches clearing the
            // manual selections in the update below.
            val recommendation = buildRecommendation(calculated, input.pipeLength, null, null)
            _uiState.update {
                it.copy(
                    validationErrors = emptyList(),
                    simulationResult = calculated,
                    motorAndInverterRecommendation = recommendation,
                    manualSelectedMotorId = null,
                    manualSelectedBedfordId = null,
                    isCalculating = false
                )
            }
            true
        } catch (cancellation: CancellationException) {
            _uiState.update { it.copy(isCalculating = false) }
            throw cancellation
        } catch (throwable: Throwable) {
            // Same message fallback as calculate, and the method returns false so callers skip
            // their success handling.
            val message = throwable.message?.takeIf { it.isNotBlank() }
                ?: "حدث خطأ غير متوقع أثناء الحساب الهيدروليكي."
            _uiState.update { it.copy(validationErrors = listOf(message), isCalculating = false) }
            showToast(message)
            false
        }
    }

    // Restores fixed working defaults under one preset manufacturer filter, for example depth 80 m
    // and flow 200 L/min. The result is cleared. The recommendation, manual selections and
    // customer fields are kept.
    fun resetInputs() {
        val families = repository.getFamilies(ManufacturerFilter.GM)
        _uiState.update { state ->
            state.copy(
                manufacturer = ManufacturerFilter.GM,
                depthText = "80",
                pipeLengthText = "80",
                pipeDiameterChoice = "auto",
                customVerticalInnerMmText = "",
                horizontalPipeLengthText = "0",
                horizontalPipeDiameterChoice = "auto",
                customHorizontalInnerMmText = "",
                pipeMaterial = PipeMaterial.NOMINAL_SMOOTH,
                customRoughnessMmText = "",
                elbows90CountText = "0",
                elbows45CountText = "0",
                gateValvesCountText = "0",
                checkValvesCountText = "0",
                suctionStrainerCountText = "0",
                teeFittingsCountText = "0",
                altitudeMetersText = "0",
                waterTempCelsiusText = "25",
                submergenceMetersText = "5",
                suctionLossMetersText = "0.3",
                pumpFamily = "all",
                modelSearchFilterText = "",
                preferredPowerText = "auto",
                flowText = "200",
                unit = FlowUnit.LPM,
                flowToleranceChoice = "auto",
                pressureText = "0",
                lossText = "2",
                purpose = "ري زراعي / خزان",
                availableFamilies = families,
                validationErrors = emptyList(),
                simulationResult = null
            ).let { it.copy(liveSnapshot = calculator.summarizeInput(it.toSimulationInput())) }
        }
        showToast("تمت إعادة الضبط إلى الإعدادات الافتراضية")
    }

    // Blanks the free-entry fields but puts counts and site parameters back to usable values:
    // fittings "0", temperature "25", submergence "5". It also clears the result, recommendation,
    // manual selections and customer details. Purpose is not touched.
    fun clearInputs() {
        val families = repository.getFamilies(ManufacturerFilter.ALL)
        _uiState.update { state ->
            state.copy(
                manufacturer = ManufacturerFilter.ALL,
                depthText = "",
                pipeLengthText = "",
                customVerticalInnerMmText = "",
                horizontalPipeLengthText = "",
                horizontalPipeDiameterChoice = "auto",
                customHorizontalInnerMmText = "",
                altitudeMetersText = "0",
                pipeDiameterChoice = "auto",
                flowText = "",
                pressureText = "",
                lossText = "",
                pipeMaterial = PipeMaterial.NOMINAL_SMOOTH,
                customRoughnessMmText = "",
                elbows90CountText = "0",
                elbows45CountText = "0",
                gateValvesCountText = "0",
                checkValvesCountText = "0",
                suctionStrainerCountText = "0",
                teeFittingsCountText = "0",
                waterTempCelsiusText = "25",
                submergenceMetersText = "5",
                suctionLossMetersText = "0.3",
                pumpFamily = "all",
                modelSearchFilterText = "",
                flowToleranceChoice = "auto",
                preferredPowerText = "auto",
                unit = FlowUnit.LPM,
                availableFamilies = families,
                validationErrors = emptyList(),
                simulationResult = null,
                motorAndInverterRecommendation = null,
                manualSelectedMotorId = null,
                manualSelectedBedfordId = null,
                customerNameText = "",
                projectLocationText = ""
            ).let { it.copy(liveSnapshot = calculator.summarizeInput(it.toSimulationInput())) }
        }
        showToast("تم تفريغ جميع حقول المحاكي")
    }

    // Needs a stored result. The snapshot holds display-ready strings for the history table plus
    // the full settings map, which later allows a complete restore.
    fun saveCurrentScenario() {
        val current = _uiState.value
        val result = current.simulationResult
        if (result == null) {
            showToast("احسب المضخة أولًا ثم احفظ السيناريو")
            return
        }
        val best = result.candidates.firstOrNull()
        // Timestamp with minute precision in the device's local time zone, formatted for display
        // only.
        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale("ar"))
        val time = formatter.format(Date())
        // A fallback result takes precedence; otherwise the status depends on whether any
        // candidate exists.
        val status = if (result.isFallback) "بدائل استرشادية" else if (best != null) "تمت مقارنة البدائل" else "لا توجد نتائج"
        val snapshot = ScenarioSnapshot(
            id = UUID.randomUUID().toString(),
            time = time,
            company = current.manufacturer.displayName,
            family = current.pumpFamily,
            flow = String.format(Locale.US, "%.1f", result.flowLpm),
            depth = current.depthText,
            tdh = String.format(Locale.US, "%.1f", result.headM),
            pipe = current.pipeDiameterChoice,
            power = current.preferredPowerText,
            model = best?.model ?: "لا يوجد",
            point = if (best == null) "—" else String.format(Locale.US, "%.1f", best.flowLpm) + " L/min (" + String.format(Locale.US, "%.2f", best.flowM3h) + " m³/h)",
            head = if (best == null) "—" else String.format(Locale.US, "%.1f", best.head) + " m",
            eta = if (best == null || best.efficiency == null) "غير متاحة" else "≈ " + String.format(Locale.US, "%.1f", best.efficiency) + "%",
            motor = if (best == null) "—" else best.kw.toString() + " kW / " + best.hp.toString() + " HP",
            status = status,
            savedInputs = current.toSettingsMap()
        )
        // Newest first, capped at 12. Example: with 12 saved, adding one drops the oldest. The
        // list is persisted before the state update.
        val nextScenarios = (listOf(snapshot) + current.scenarios).take(12)
        store.saveScenarios(nextScenarios)
        _uiState.update { it.copy(scenarios = nextScenarios) }
        showToast("تم حفظ السيناريو في سجل المقارنة")
    }

    // Refuses while a calculation runs, because applying new inputs mid-run would mix states. The
    // success toast depends on calculateAsync returning true; that call also clears any manual
    // motor or inverter choice.
    suspend fun restoreScenarioAsync(id: String): Boolean {
        if (_uiState.value.isCalculating) {
            showToast("انتظر انتهاء الحساب الحالي قبل استعادة سيناريو آخر.")
            return false
        }
        val snapshot = _uiState.value.scenarios.firstOrNull { it.id == id }
        if (snapshot == null) {
            showToast("السيناريو المحدد غير موجود")
            return false
        }
        // Inputs must be applied before calculating, since calculateAsync reads the state that
        // applyScenarioInputs writes.
        applyScenarioInputs(snapshot)
        val calculated = calculateAsync()
        if (calculated) {
            showToast("تمت استعادة السيناريو (" + snapshot.model + ") وإعادة الحساب")
        }
        return calculated
    }

    // Blocking counterpart. calculate returns nothing, so success is judged by there being no
    // validation errors after it finishes.
    fun restoreScenario(id: String) {
        val snapshot = _uiState.value.scenarios.firstOrNull { it.id == id }
        if (snapshot == null) {
            showToast("السيناريو المحدد غير موجود")
            return
        }
        applyScenarioInputs(snapshot)
        calculate()
        if (_uiState.value.validationErrors.isEmpty()) {
            showToast("تمت استعادة السيناريو (" + snapshot.model + ") وإعادة الحساب")
        }
    }

    // An unknown id leaves the list unchanged, but it is still saved and the toast is still shown.
    fun deleteScenario(id: String) {
        val nextScenarios = _uiState.value.scenarios.filterNot { it.id == id }
        store.saveScenarios(nextScenarios)
        _uiState.update { it.copy(scenarios = nextScenarios) }
        showToast("حُذف السيناريو من سجل المقارنة")
    }

    // An empty history only triggers a toast; the store is not written.
    fun clearScenarios() {
        if (_uiState.value.scenarios.isEmpty()) {
            showToast("سجل المقارنة فارغ")
            return
        }
        store.saveScenarios(emptyList())
        _uiState.update { it.copy(scenarios = emptyList()) }
        showToast("تم مسح سجل المقارنة")
    }

    // createdAt is local time without a zone offset. The toast depends on the boolean returned by
    // the store.
    fun saveProfile() {
        val current = _uiState.value
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)
        val profile = SavedPumpProfile(
            version = 2,
            createdAt = formatter.format(Date()),
            inputs = current.toSettingsMap()
        )
        val success = store.saveProfile(profile)
        showToast(if (success) "حُفظت الإعدادات محليًا" else "تعذر حفظ الإعدادات")
    }

    // Restores fields only; no calculation runs, so the shown result may not match the loaded
    // inputs until the user recalculates.
    fun loadProfile() {
        val profile = store.loadProfile()
        if (profile == null) {
            showToast("لا توجد إعدادات محفوظة بعد")
            return
        }
        applyInputsMap(profile.inputs)
        showToast("تمت استعادة الإعدادات المحفوظة")
    }

    // Record counts are read live from the repository on each call. This when is used as an
    // expression, so every filter value needs a branch.
    fun databaseStatusDescription(): String {
        return when (_uiState.value.manufacturer) {
            ManufacturerFilter.ALL -> "بحث شامل: " + repository.gmPoints.size + " سجل GM GENERAL و" + repository.sahPoints.size + " سجل FP GENERAL و" + repository.waterinPoints.size + " سجل WATERIN و" + repository.criPoints.size + " سجل C.R.I. البيانات ومنحنيات الكفاءة معزولة لكل شركة ولا تُستبدل بيانات شركة بأخرى."
            ManufacturerFilter.SAH -> {
                // Joins the models that have curve warnings; an empty list shows a fixed "none"
                // text instead of a blank.
                val warnings = repository.sahCurveWarnings.joinToString("، ") { it.model }
                val warningText = if (warnings.isEmpty()) "لا توجد" else warnings
                "قاعدة FP GENERAL: " + repository.sahPoints.size + " سجلات أداء، و" + repository.sahMechanical.size + " صف مواصفات ميكانيكية (PDF صفحات 3–11). الكفاءة معزولة عن الشركات الأخرى. قيم الرفع غير المتناقصة في: " + warningText + "."
            }
            ManufacturerFilter.GM -> "قاعدة GM GENERAL تحتوي " + repository.gmPoints.size + " سجل أداء. لم تُنقل بعد جداول المواد والأبعاد لكتالوج GM؛ نتائج الاختيار أولية."
            ManufacturerFilter.WATERIN -> "WATERIN 50 Hz: " + repository.waterinPoints.size + " سجل أداء من جداول الكتالوج عبر 15 عائلة. تُستخدم منحنيات كفاءة WATERIN الخاصة لـ14 عائلة فقط؛ عائلة 10RP162 لا تملك منحنى η مستقل."
            ManufacturerFilter.CRI -> "قاعدة C.R.I. Pumps 50 Hz: " + repository.criPoints.size + " موديلاً من 6 و8 بوصات مع " + repository.criFamilyCharts.size + " منحنيات كفاءة وNPSHr على مستوى العائلة."
        }
    }

    // Stores the chosen motor and rebuilds the recommendation together with the current manual
    // inverter. Cable length is the pipe length text, or 80.0 when it cannot be parsed. Without a
    // result the recommendation becomes null but the id is still kept.
    fun selectManualMotor(motor: SubmersibleMotorModel) {
        val current = _uiState.value
        val result = current.simulationResult
        val rec = buildRecommendation(result, current.pipeLengthText.toDoubleOrNull() ?: 80.0, motor.id, current.manualSelectedBedfordId)
        _uiState.update { it.copy(manualSelectedMotorId = motor.id, motorAndInverterRecommendation = rec) }
        showToast("تم اعتماد المحرك ${motor.brand} ${motor.model} (${formatNumber(motor.ratedKw)} kW) في التقرير")
    }

    // Mirror of selectManualMotor for the inverter; it keeps the current manual motor and uses the
    // same 80.0 length fallback.
    fun selectManualBedfordInverter(inverter: BedfordInverterModel) {
        val current = _uiState.value
        val result = current.simulationResult
        val rec = buildRecommendation(result, current.pipeLengthText.toDoubleOrNull() ?: 80.0, current.manualSelectedMotorId, inverter.id)
        _uiState.update { it.copy(manualSelectedBedfordId = inverter.id, motorAndInverterRecommendation = rec) }
        showToast("تم اعتماد إنفرتر بيدفورد ${inverter.model} (${formatNumber(inverter.ratedKw)} kW) في التقرير")
    }

    // One row per active catalogue point of the selected manufacturer. Flow and head arrays are
    // joined with "; " so they stay in a single cell.
    fun exportCatalogCsv(): String {
        val manufacturer = _uiState.value.manufacturer
        val rows = mutableListOf<List<Any>>()
        rows.add(listOf("Company", "Model", "Series", "Diameter (inch)", "Motor kW", "Motor HP", "Flow points (m3/h)", "Head points (m)", "Efficiency curve available", "PDF page"))
        repository.getActiveCatalogPoints(manufacturer).forEach { m ->
            val curve = calculator.findEfficiencyCurve(m, null)
            // The label depends on which company the matched efficiency curve came from. A missing
            // curve gets its own text, and every unlisted source is labelled as the last case.
            val curveSource = when {
                curve == null -> "not digitized for original company"
                curve.sourceCompany == "WATERIN" -> "approximate WATERIN graph η curve (p." + curve.curve.catalogPage + ")"
                curve.sourceCompany == "C.R.I. Pumps" -> "approximate C.R.I. family graph η curve (p." + curve.curve.catalogPage + ")"
                else -> "approximate GM graph η curve (p." + curve.curve.catalogPage + ")"
            }
            rows.add(listOf(
                m.manufacturer,
                m.model,
                m.series,
                m.diameter,
                m.kw,
                m.hp,
                m.q.joinToString("; "),
                m.h.joinToString("; "),
                curveSource,
                m.page
            ))
        }
        // A leading UTF-8 byte order mark lets spreadsheet programs detect the encoding. Rows end
        // in CRLF, and cells that hold a comma, quote or line break are quoted with inner quotes
        // doubled, as in RFC 4180. Example: a"b becomes "a""b".
        return "\uFEFF" + rows.joinToString("\r\n") { row -> row.joinToString(",") { cell ->
            val s = cell.toString()
            if (s.contains(",") || s.contains("\"") || s.contains("\n") || s.contains("\r")) {
                "\"" + s.replace("\"", "\"\"") + "\""
            } else s
        } }
    }

    // Dimension table export with a fixed company column. Null measurements become empty cells
    // instead of the text "null".
    fun exportWaterinDimensionsCsv(): String {
        val rows = mutableListOf<List<Any>>()
        rows.add(
            listOf(
                "Company",
                "Model",
                "Series",
                "D (mm)",
                "D double cable (mm)",
                "Length (mm)",
                "Pump weight (kg)",
                "Packed weight (kg)",
                "Outlet",
                "Catalog page",
                "Notes"
            )
        )
        // Uses the same CSV encoding as the catalogue export, including the byte order mark, CRLF
        // and quoting.
        repository.waterinDimensions.forEach { d ->
            rows.add(
                listOf(
                    "WATERIN",
                    d.model,
                    d.series,
                    d.dMm ?: "",
                    d.dDoubleMm ?: "",
                    d.lengthMm ?: "",
                    d.pumpWeightKg ?: "",
                    d.packedWeightKg ?: "",
                    d.outlet,
                    d.catalogPrintedPage ?: "",
                    d.notes
                )
            )
        }
        return "\uFEFF" + rows.joinToString("\r\n") { row -> row.joinToString(",") { cell ->
            val s = cell.toString()
            if (s.contains(",") || s.contains("\"") || s.contains("\n") || s.contains("\r")) {
                "\"" + s.replace("\"", "\"\"") + "\""
            } else s
        } }
    }

    // Mechanical specification rows with the same material summary repeated in every row, because
    // the summary belongs to the family table rather than to a model.
    fun exportMechanicalCsv(): String {
        val rows = mutableListOf<List<Any>>()
        rows.add(listOf("Company", "Model as printed", "Family", "Length mm", "Outlet", "Pump body diameter mm", "Max bore diameter mm", "PDF page", "Notes", "Materials in family table"))
        repository.sahMechanical.forEach { m ->
            rows.add(listOf("FP GENERAL", m.model, m.series, m.length, m.outlet, m.diameter, m.maxBore, m.page, m.notes, repository.sahMaterialSummary))
        }
        return "\uFEFF" + rows.joinToString("\r\n") { row -> row.joinToString(",") { cell ->
            val s = cell.toString()
            if (s.contains(",") || s.contains("\"") || s.contains("\n") || s.contains("\r")) {
                "\"" + s.replace("\"", "\"\"") + "\""
            } else s
        } }
    }

    // Returns null when the history is empty so callers can skip the export. Rows follow the
    // stored order, newest first.
    fun exportScenariosCsv(): String? {
        val scenarios = _uiState.value.scenarios.takeIf { it.isNotEmpty() } ?: return null
        val rows = mutableListOf<List<Any>>()
        rows.add(listOf("التاريخ", "الشركة", "العائلة", "التدفق L/min", "الرفع المطلوب m", "الموديل", "تدفق الموديل", "رفع الموديل", "الكفاءة", "المحرك", "الحالة"))
        scenarios.forEach { s ->
            rows.add(listOf(s.time, s.company, s.family, s.flow, s.tdh, s.model, s.point, s.head, s.eta, s.motor, s.status))
        }
        return "\uFEFF" + rows.joinToString("\r\n") { row -> row.joinToString(",") { cell ->
            val str = cell.toString()
            if (str.contains(",") || str.contains("\"") || str.contains("\n") || str.contains("\r")) {
                "\"" + str.replace("\"", "\"\"") + "\""
            } else str
        } }
    }

    // Returns null without a result. One row per candidate, in ranked order, with the rank taken
    // from the list index.
    fun exportRecommendationCsv(): String? {
        val result = _uiState.value.simulationResult ?: return null
        val rows = mutableListOf<List<Any>>()
        rows.add(listOf(
            "الترتيب / الموديل",
            "نقطة التدفق المختارة",
            "فرق التدفق",
            "الرفع عندها",
            "فرق الرفع",
            "الكفاءة التقديرية η",
            "نقطة أفضل كفاءة BEP",
            "NPSHa / NPSHr",
            "مؤشر التوصية",
            "قدرة المحرك",
            "سبب الترتيب / مصدر البيانات"
        ))
        result.candidates.forEachIndexed { i, c ->
            val flowLabel = CalroLinUtils.formatOneDecimal(c.flowLpm) + " L/min (" + CalroLinUtils.formatTwoDecimals(c.flowM3h) + " m³/h)"
            // The difference is measured against the required flow. Example: a candidate at 210
            // L/min against 200 required gives "+10.0 L/min"; negative values already carry their
            // own minus sign.
            val flowDiff = c.flowLpm - result.flowLpm
            val flowDiffStr = (if (flowDiff >= 0) "+" else "") + CalroLinUtils.formatOneDecimal(flowDiff) + " L/min"
            // Head margin uses the same sign rule, so a surplus shows "+" and a shortfall shows
            // "-".
            val marginStr = (if (c.margin >= 0) "+" else "") + CalroLinUtils.formatOneDecimal(c.margin) + " m"
            // The efficiency counts as known only when it is flagged known and also not null;
            // otherwise only the source is shown.
            val effLabel = if (!c.efficiencyKnown || c.efficiency == null) {
                "غير متاحة (" + c.efficiencySource + ")"
            } else {
                "≈ " + CalroLinUtils.formatOneDecimal(c.efficiency) + "% (" + c.efficiencySource + ")"
            }
            val bepStr = c.bepAnalysis?.let { bep ->
                "Q_BEP=" + CalroLinUtils.formatOneDecimal(bep.bepFlowLpm) + " L/min (η=" + CalroLinUtils.formatOneDecimal(bep.bepEfficiencyPct) + "%) — " + bep.operatingRegionStatusText
            } ?: "غير متاح"
            // When NPSHr is published, a missing safety margin is printed as 0.00 rather than left
            // blank.
            val npshStr = if (c.npshr != null) {
                "NPSHa=" + CalroLinUtils.formatTwoDecimals(c.npshEvaluation.npshaM) + " m | NPSHr=" + CalroLinUtils.formatTwoDecimals(c.npshr) + " m | الهامش=" + CalroLinUtils.formatTwoDecimals(c.npshEvaluation.safetyMarginM ?: 0.0) + " m (" + c.npshEvaluation.status.label + ")"
            } else {
                "NPSHa=" + CalroLinUtils.formatTwoDecimals(c.npshEvaluation.npshaM) + " m | NPSHr غير منشور"
            }
            // Candidates without a comparative score show their hydraulic score instead, so every
            // row has a figure.
            val recommendationScore = if (c.score != null) {
                CalroLinUtils.formatOneDecimal(c.score.toDouble()) + " / 100"
            } else {
                "غير مقارن (مؤشر هيدروليكي " + CalroLinUtils.formatOneDecimal(c.hydraulicScore) + " / 100)"
            }
            val motorKw = c.kw.toString() + " kW / " + c.hp.toString() + " HP"
            val sourceReason = c.rankReason + " | " + c.pump.manufacturer + " — PDF ص" + c.pump.page
            rows.add(listOf("#" + (i + 1) + " " + c.model,
                flowLabel,
                flowDiffStr,
                CalroLinUtils.formatOneDecimal(c.head) + " m",
                marginStr,
                effLabel,
                bepStr,
                npshStr,
                recommendationScore,
                motorKw,
                sourceReason))
        }
        return "\uFEFF" + rows.joinToString("\r\n") { row -> row.joinToString(",") { cell ->
            val s = cell.toString()
            if (s.contains(",") || s.contains("\"") || s.contains("\n") || s.contains("\r")) {
                "\"" + s.replace("\"", "\"\"") + "\""
            } else s
        } }
    }

    // Only one modal can be active at a time; opening another replaces it.
    fun openModal(modal: PumpScreenState) {
        _uiState.update { it.copy(activeModal = modal) }
    }

    fun closeModal() {
        _uiState.update { it.copy(activeModal = null) }
    }

    // Persists before updating state, so the next init loads the same mode.
    fun setThemeMode(mode: ThemeMode) {
        store.saveThemeMode(mode)
        _uiState.update { it.copy(themeMode = mode) }
    }

    // Flips the effective dark mode and pins the theme to manual.
    fun toggleNightMode() {
        _uiState.update { state ->
            val nightMode = !state.isDarkMode
            store.saveNightMode(nightMode)
            store.saveThemeMode(ThemeMode.MANUAL)
            state.copy(themeMode = ThemeMode.MANUAL, manualNight = nightMode)
        }
    }

    // Kept only in memory; nothing is persisted, so the UI must report the system setting again
    // after each start.
    fun updateSystemDark(isDark: Boolean) {
        _uiState.update { it.copy(isSystemDark = isDark) }
    }

    fun dismissIntroSplash() {
        _uiState.update { it.copy(showIntroSplash = false) }
    }

    // The UI calls this after showing a toast so the same message is not shown again.
    fun clearToast() {
        _uiState.update { it.copy(toastMessage = null) }
    }

    // Single slot: a new message overwrites any one not yet shown.
    fun showToast(message: String) {
        _uiState.update { it.copy(toastMessage = message) }
    }

    // Plain-text report for copying. Without a result it returns a fixed message. The customer and
    // location lines appear only when filled in, the pump section only when there is a candidate,
    // and the motor, inverter and solar section only when a recommendation exists.
    fun buildSummaryCopyText(): String {
        val current = _uiState.value
        val result = current.simulationResult ?: return "لا توجد نتيجة بعد."
        val best = result.candidates.firstOrNull()
        return buildString {
            append("مؤسسة النموذج للمعدات الهندسية\n")
            append("للمضخات ومنظومات الطاقة الشمسية — الوكيل الوحيد والحصري لشركة بيدفورد في اليمن\n")
            append("────────────────────────────────\n")
            append("تقرير اختيار المضخة والمحرك وإنفرتر بيدفورد\n")
            if (current.customerNameText.isNotBlank()) {
                append("العميل: ${current.customerNameText}\n")
            }
            if (current.projectLocationText.isNotBlank()) {
                append("الموقع: ${current.projectLocationText}\n")
            }
            append("التدفق المطلوب: " + fmt2(result.flowM3h) + " m³/h (" + fmt1(result.flowLpm) + " L/min)\n")
            append("الرفع الديناميكي الكلي المطلوب: " + fmt1(result.headM) + " m\n")
            append("NPSHa المتاح بالموقع: " + fmt2(result.npshEvaluation.npshaM) + " m\n")
            // Details come from the first candidate, the same top-ranked one used for the
            // recommendation.
            if (best != null) {
                append("أفضل مضخة مرشحة: ${best.model} (${best.series} — ${best.pump.manufacturer})\n")
                append("نقطة التشغيل: " + fmt1(best.flowLpm) + " L/min | الرفع: " + fmt1(best.head) + " m | قدرة المضخة: ${best.kw} kW\n")
                val effLabel = if (best.efficiency != null) "≈ " + fmt1(best.efficiency) + "% (${best.efficiencySource})" else "غير متاحة"
                append("الكفاءة التقديرية η: $effLabel\n")
                best.bepAnalysis?.let { bep ->
                    append("نقطة أفضل كفاءة BEP: " + fmt1(bep.bepFlowLpm) + " L/min (η=" + fmt1(bep.bepEfficiencyPct) + "%) — " + bep.operatingRegionStatusText + "\n")
                }
                append("حالة السحب والتكهف: ${best.npshEvaluation.status.label}\n")
            }
            // The solar line uses the recommendation's array size and panel count as given;
            // nothing is recalculated here.
            current.motorAndInverterRecommendation?.let { rec ->
                append("── ترشيح المحرك (+1 درجة) وإنفرتر بيدفورد ──\n")
                append("قدرة المحرك المرشّح (+1 درجة): ${formatNumber(rec.recommendedMotorKw)} kW (${formatNumber(rec.recommendedMotorHp)} HP)\n")
                rec.selectedMotor?.let { m ->
                    append("المحرك الغاطس المختار: ${m.brand} ${m.model} (${m.diameterInches}\" · ${m.voltageLabel})\n")
                }
                rec.recommendedBedfordInverter?.let { inv ->
                    append("إنفرتر بيدفورد المقترح: BEDFORD ${inv.model} (${inv.series} — ${formatNumber(inv.ratedKw)} kW · ${inv.phaseLabel})\n")
                }
                append("الألواح الشمسية المقترحة: ≈ ${fmt1(rec.recommendedSolarArrayKwp)} kWp (${rec.estimatedPanels720W} لوح × 720W)\n")
            }
        }
    }
}
