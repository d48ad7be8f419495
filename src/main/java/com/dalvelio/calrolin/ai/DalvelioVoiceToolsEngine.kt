/*
 * Exposes four tool functions to a voice assistant. buildToolsDeclarationJson describes each
 * tool's name and parameter schema as JSON, and executeToolCall dispatches a call by name to one
 * private runner. Each runner reads loosely typed JSON arguments, clamps them or fills in
 * defaults, and returns a new JSON result. The repository and hydraulic calculator the runners
 * need are only created on first access, so nothing is loaded until a tool needs it. Numbers in
 * results are mostly preformatted strings, and an exception thrown inside a runner becomes an
 * "error" field instead of escaping to the caller.
 */
package com.dalvelio.calrolin.ai

import android.content.Context
import app.pump.PumpSimulationInput
import app.pump.buildStringLayout
import app.pump.formatNumber
import app.pump.kwToHp
import app.pump.nearestStandardKw
import app.pump.recommend
import app.pump.selectInverters
import app.pump.selectMotors
import com.syromex.calrolin.data.FlowUnit
import com.syromex.calrolin.data.ManufacturerFilter
import com.syromex.calrolin.data.MinorLossFittings
import com.syromex.calrolin.data.NpshaInput
import com.syromex.calrolin.data.PipeMaterial
import com.syromex.calrolin.data.PumpDatabaseRepository
import com.syromex.calrolin.engine.HydraulicCalculator
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class DalvelioVoiceToolsEngine(context: Context) {
    /**
     * Only the application context is kept, so the engine does not hold on to the component that
     * created it; lazyStateOf reads this field to build the repository from app assets.
     */
    private val appContext: Context = context.applicationContext

    /**
     * Created on first access; runAppSummary, runCatalogAndManualSearch, runPumpSimulation and the
     * night-pump branch of runStorageAndHybrid read it, while the general hybrid branch never
     * touches it.
     */
    @Suppress("UNCHECKED_CAST")
    private val repository by lazy(VoiceToolsEngineCall(this, 1) as () -> PumpDatabaseRepository)

    /**
     * Only runPumpSimulation reads the calculator, so the other tools never cause it to be built.
     */
    @Suppress("UNCHECKED_CAST")
    private val calculator by lazy(VoiceToolsEngineCall(this, 0) as () -> HydraulicCalculator)

    /**
     * Wraps all four declarations in one object under "functionDeclarations" inside a one-element
     * array. Each "required" list names the arguments the caller must send, but the runners still
     * default those too, so a call that omits them is not rejected here.
     */
    fun buildToolsDeclarationJson(): JSONArray {
        val functionDeclarations = JSONArray().apply {
            put(JSONObject().apply {
                put("name", "simulate_pump_from_database")
                put("description", "تشغيل محاكي المضخات الذكي الفعلي على قاعدة بيانات التطبيق لاختيار أفضل 3 مضخات غاطسة مع حساب الرفع الديناميكي الكلي (TDH) والمحرك الغاطس (+1 درجة) وإنفرتر بيدفورد BEDFORD وعدد الألواح الشمسية (افتراضياً 720W) وترتيب السلاسل (توالي × توازي) وفق جهد الإنفرتر.")
                put("behavior", "NON_BLOCKING")
                put("parameters", JSONObject().apply {
                    put("type", "OBJECT")
                    put("properties", JSONObject().apply {
                        // These property keys must match the optX keys read in runPumpSimulation;
                        // renaming only one side makes that argument silently fall back to its
                        // default.
                        put("depth_meters", prop("NUMBER", "عمق البئر أو مستوى الماء الديناميكي بالمتر (مثال: 150)"))
                        put("flow_value", prop("NUMBER", "قيمة التدفق المطلوب (مثال: 250 لتر/دقيقة أو 15 متر مكعب/ساعة)"))
                        put("flow_unit", prop("STRING", "وحدة التدفق: lpm (لتر/دقيقة) أو m3h (متر مكعب/ساعة). الافتراضي lpm"))
                        put("pipe_length_meters", prop("NUMBER", "طول الأنبوب العمودي بالمتر (اختياري، يساوي العمق افتراضياً)"))
                        // Declared as a string so "auto" can be sent; runPumpSimulation passes the
                        // trimmed text through as pipeDiameterChoice without parsing it.
                        put("pipe_diameter_inches", prop("STRING", "قطر الأنبوب بالبوصة مثل 2 أو 2.5 أو 3 أو 4 أو auto للاختيار التلقائي"))
                        put("horizontal_length_meters", prop("NUMBER", "طول الخط الأفقي بالمتر (اختياري، الافتراضي 0)"))
                        put("pressure_bar", prop("NUMBER", "الضغط الإضافي المطلوب بالبار (اختياري، الافتراضي 0)"))
                        put("manufacturer", prop("STRING", "الشركة المصنعة: all أو gm أو sah (FP GENERAL) أو waterin أو cri. الافتراضي all"))
                        put("pipe_material", prop("STRING", "مادة الأنبوب: nominal_smooth أو hdpe_sdr11 أو upvc_sch40 أو gi_sch40 أو ss304_sch10"))
                        put("panel_watt", prop("NUMBER", "قدرة اللوح الشمسي بالواط (الافتراضي 720 واط)"))
                    })
                    // Only depth and flow are marked required; every other property has a default
                    // in runPumpSimulation.
                    put("required", JSONArray().put("depth_meters").put("flow_value"))
                })
            })

            // Every property is optional; if the caller sends neither a positive power_kw nor a
            // non-blank query, the tool returns an empty object.
            put(JSONObject().apply {
                put("name", "search_bedford_and_motors_catalog")
                put("description", "البحث في كتالوج إنفرترات بيدفورد (B503DSL / WLD280) وكتالوج المحركات الغاطسة وقاعدة مراجع وأعطال ومعلمات بيدفورد الرسمية.")
                put("behavior", "NON_BLOCKING")
                put("parameters", JSONObject().apply {
                    put("type", "OBJECT")
                    put("properties", JSONObject().apply {
                        put("power_kw", prop("NUMBER", "قدرة المضخة أو المحرك بالكيلوواط (اختياري)"))
                        put("prefer_220v", prop("BOOLEAN", "هل المطلوب جهد 220V بدلاً من 380V (الافتراضي false)"))
                        // Zero or absent means runCatalogAndManualSearch derives the diameter from
                        // the motor kW instead.
                        put("diameter_inches", prop("INTEGER", "قطر المحرك بالبوصة: 4 أو 6 أو 8 أو 10 (اختياري)"))
                        put("query", prop("STRING", "سؤال عن معلمة أو كود عطل في بيدفورد مثل F1.04 أو F0-13 أو عكس الدوران أو كود عطل"))
                    })
                })
            })

            put(JSONObject().apply {
                put("name", "calculate_night_pumping_and_hybrid")
                put("description", "حساب منظومة البطاريات والهايبرد لتشغيل المضخة ليلاً (تطوير المضخة الشمسية بالتخزين) أو حساب منظومة هايبرد وبطاريات عامة للأحمال.")
                put("behavior", "NON_BLOCKING")
                put("parameters", JSONObject().apply {
                    put("type", "OBJECT")
                    put("properties", JSONObject().apply {
                        // Any mode text containing "general" selects the general plan; all other
                        // text, including unknown values, runs the night-pump path.
                        put("mode", prop("STRING", "night_pump لتطوير مضخة للعمل ليلاً، أو general_hybrid لحساب بطاريات وهايبرد لأحمال منزلية/تجارية"))
                        put("power_kw", prop("NUMBER", "قدرة المضخة أو الحمل بالكيلوواط"))
                        put("night_hours", prop("NUMBER", "عدد ساعات التشغيل الليلي (الافتراضي 6)"))
                        put("chemistry", prop("STRING", "نوع البطاريات: lifepo4_hv أو lifepo4_lv أو gel"))
                    })
                    put("required", JSONArray().put("power_kw"))
                })
            })

            put(JSONObject().apply {
                put("name", "get_app_catalog_summary")
                put("description", "معرفة محتويات قاعدة بيانات التطبيق وأعداد المضخات والمحركات وإنفرترات بيدفورد وشرح قوائم ومميزات التطبيق.")
                put("behavior", "NON_BLOCKING")
                put("parameters", JSONObject().apply {
                    put("type", "OBJECT")
                    // An empty properties object, because the summary tool takes no arguments.
                    put("properties", JSONObject())
                })
            })
        }
        return JSONArray().put(JSONObject().apply { put("functionDeclarations", functionDeclarations) })
    }

    /**
     * A null input is treated as an empty object, so each runner sees only its defaults. An
     * unknown name yields an error object rather than an exception, and runCatching also catches
     * failures raised while the lazy repository or calculator is first created.
     */
    fun executeToolCall(name: String, input: JSONObject?): JSONObject {
        val args = input ?: JSONObject()
        return runCatching {
            when (name) {
                "simulate_pump_from_database" -> runPumpSimulation(args)
                "search_bedford_and_motors_catalog" -> runCatalogAndManualSearch(args)
                "calculate_night_pumping_and_hybrid" -> runStorageAndHybrid(args)
                "get_app_catalog_summary" -> runAppSummary()
                else -> JSONObject().put("error", "Unknown tool: $name")
            }
        }.getOrElse {
            // localizedMessage can be null, hence the fallback text; the exception type and stack
            // are not included in the result.
            JSONObject().put("error", it.localizedMessage ?: "Tool execution error")
        }
    }

    /**
     * Returns fixed descriptive text plus live catalog counts.
     */
    private fun runAppSummary(): JSONObject {
        // These fixed Arabic texts are returned verbatim, so editing them changes what the
        // assistant can tell the user.
        val companyProfileLocal = """مؤسسة الواحة للحلول الهندسية — الوكيل الحصري لإنفرترات BEDFORD في اليمن"""
        val hybridBrandsLocal = """Solis (سوليس), Deye Hybrid (دياي هايبرد)"""
        val batteryBrandsLocal = """Sunwoda (سانودا), EVE, Pylontech (بايلونتك)"""
        val vansanRuleLocal = """محركات فانسن (Vansan / VANSAN HT) هي محركات غاطسة حرارية تتحمل درجة حرارة تصل إلى 90°C"""
        // Distinct models are counted by joining manufacturer and model with "|", so entries that
        // repeat the same pair count once; for example, three entries for one pair plus one other
        // pair give 2.
        val uniquePumpModels = repository.getActiveCatalogPoints(ManufacturerFilter.ALL)
            .map { "${it.manufacturer}|${it.model}" }
            .toSet()
            .size
        return JSONObject().apply {
            put("company", companyProfileLocal)
            put("hybrid_inverter_brands", hybridBrandsLocal)
            put("battery_brands", batteryBrandsLocal)
            put("vansan_motors_rule", vansanRuleLocal)
            put("total_pump_models", uniquePumpModels)
            // Unlike the pump count, these are raw list sizes and are not de-duplicated.
            put("total_submersible_motors", repository.submersibleMotors.size)
            put("total_bedford_inverters", repository.bedfordInverters.size)
            // A fixed list of features that is not read from the app's real menus.
            put("app_menus_and_features", JSONArray().apply {
                put("محاكي المضخات الذكي (إدخال العمق والتدفق وطول الأنبوب والقطر وحساب TDH وترشيح أفضل المضخات والمحرك +1 درجة وإنفرتر بيدفورد والألواح الشمسية)")
                put("كتالوج إنفرترات بيدفورد (B503DSL و WLD280)")
                put("كتالوج المحركات الغاطسة (4 و 6 و 8 و 10 بوصة)")
                put("مقارنة السيناريوهات وحفظها وتصديرها إلى CSV")
                put("تقارير PDF الرسمية باسم مؤسسة الواحة للحلول الهندسية (طباعة، مشاركة، حفظ)")
                put("المساعد الذكي النصي والصوتي المباشر (Gemini 3.8 Live) مع البحث بالويب وإرفاق الصور وملفات PDF")
            })
        }
    }

    /**
     * The two halves are independent: sizing runs only when power_kw is above 0, and the reference
     * lookup runs only for a non-blank query. Both may add keys to the same result object.
     */
    private fun runCatalogAndManualSearch(input: JSONObject): JSONObject {
        // optDouble returns the default for a missing or non-numeric value. A negative or NaN
        // power skips sizing, because NaN > 0.0 is false.
        val powerKwLocal = input.optDouble("power_kw", 0.0)
        val prefer220vLocal = input.optBoolean("prefer_220v", false)
        val diameterInchesLocal = input.optInt("diameter_inches", 0)
        val queryLocal = input.optString("query", "").trim()
        val resultLocal = JSONObject()
        
        if (powerKwLocal > 0.0) {
            // The motor list, the inverter list and the diameter rule all use this standard size,
            // not the raw input.
            val recommendedMotorKwLocal = nearestStandardKw(powerKwLocal)
            // Without an explicit diameter, derive the motor diameter from the motor size
            val dLocal = if (diameterInchesLocal > 0) diameterInchesLocal else when {
                // The bounds are inclusive: exactly 5.5 gives 4 inches, exactly 37.0 gives 6,
                // anything above 37.0 up to 93.0 gives 8, and anything above 93.0 gives 10.
                recommendedMotorKwLocal <= 5.5 -> 4
                recommendedMotorKwLocal <= 37.0 -> 6
                recommendedMotorKwLocal <= 93.0 -> 8
                else -> 10
            }
            // At most three motors are kept, in the order selectMotors returns them.
            val compatibleMotorsLocal = selectMotors(recommendedMotorKwLocal, dLocal, repository.submersibleMotors, 25.0).take(3)
            // The 220 V preference comes from the arguments while the third flag is always false;
            // again at most three are kept.
            val compatibleInvertersLocal = selectInverters(recommendedMotorKwLocal, prefer220vLocal, false, repository.bedfordInverters).take(3)
            
            resultLocal.put("input_kw", formatNumber(powerKwLocal))
            resultLocal.put("recommended_motor_kw_plus1", formatNumber(recommendedMotorKwLocal))
            resultLocal.put("matching_motors", JSONArray().also { arr ->
                compatibleMotorsLocal.forEach { arr.put("${it.brand} ${it.model} (${it.diameterInches}\", ${formatNumber(it.ratedKw)} kW, ${it.voltageLabel})") }
            })
            resultLocal.put("matching_bedford_inverters", JSONArray().also { arr ->
                compatibleInvertersLocal.forEach { arr.put("BEDFORD ${it.model} (${it.series}, ${formatNumber(it.ratedKw)} kW, ${it.voltageClass}, ${it.outputCurrentA}A)") }
            })
        }
        if (queryLocal.isNotBlank()) {
            // A blank retrieval result adds no key; otherwise at most the first 2000 characters
            // are returned.
            val contextHitsLocal = BedfordKnowledgeBase.retrieveRelevantContext(queryLocal, emptyList(), false, 2)
            if (contextHitsLocal.isNotBlank()) resultLocal.put("bedford_official_reference", contextHitsLocal.take(2000))
        }
        return resultLocal
    }

    private fun runPumpSimulation(input: JSONObject): JSONObject {
        // Depth is clamped to 1–1500 m; for example, 2000 becomes 1500 and 0 becomes 1. Flow is
        // raised to at least 1.
        val depthLocal = input.optDouble("depth_meters", 80.0).coerceIn(1.0, 1500.0)
        val flowValLocal = input.optDouble("flow_value", 200.0).coerceAtLeast(1.0)
        val flowUnitStrLocal = input.optString("flow_unit", "lpm").lowercase(Locale.US)
        // Units are detected by substring on the lowercased text. Anything containing "m3", "hour"
        // or the Arabic word stem for hour selects M3H, so "m3h" and "m3/hour" both work; any
        // other text, including typos, falls back to LPM.
        val flowUnitEnumLocal = when {
            "m3" in flowUnitStrLocal || "hour" in flowUnitStrLocal || "ساع" in flowUnitStrLocal -> FlowUnit.M3H
            else -> FlowUnit.LPM
        }
        val pipeLenRaw = input.optDouble("pipe_length_meters", depthLocal)
        // Pipe length is never shorter than depth: a shorter or non-finite value is replaced by
        // the depth, so depth 150 with length 100 uses 150.
        val pipeLenLocal = if (pipeLenRaw.isFinite() && pipeLenRaw >= depthLocal) pipeLenRaw else depthLocal
        
        val pipeDiaRaw = input.optString("pipe_diameter_inches", "auto").trim()
        // Blank text becomes "auto"; any other text is passed through unchanged.
        val pipeDiaLocal = pipeDiaRaw.ifEmpty { "auto" }
        
        val horizLenLocal = input.optDouble("horizontal_length_meters", 0.0).coerceAtLeast(0.0)
        val pressBarLocal = input.optDouble("pressure_bar", 0.0).coerceAtLeast(0.0)
        val manufCodeLocal = input.optString("manufacturer", "all")
        val manufLocal = ManufacturerFilter.fromCode(manufCodeLocal)
        val pipeMatCodeLocal = input.optString("pipe_material", "nominal_smooth")
        val pipeMatLocal = PipeMaterial.fromCode(pipeMatCodeLocal)
        // A panel rating below 100 W, NaN or infinity falls back to 720 W; for example, 72 becomes
        // 720.
        val panelWattLocal = input.optDouble("panel_watt", 720.0).takeIf { it.isFinite() && it >= 100.0 } ?: 720.0
        
        // Only the fields exposed to the voice tool come from the arguments. The horizontal
        // diameter, fittings, NPSHa, pump family, tolerance, additional loss and purpose are fixed
        // here.
        val simInput = PumpSimulationInput(
            manufacturer = manufLocal,
            depth = depthLocal,
            pipeLength = pipeLenLocal,
            pipeDiameterChoice = pipeDiaLocal,
            customVerticalInnerDiameterMm = null,
            horizontalPipeLength = horizLenLocal,
            horizontalPipeDiameterChoice = "auto",
            customHorizontalInnerDiameterMm = null,
            pipeMaterial = pipeMatLocal,
            customRoughnessMm = null,
            minorFittings = MinorLossFittings(),
            npshaInput = NpshaInput(),
            allowCrossCompanyEfficiencyFallback = false,
            pumpFamily = "all",
            preferredPower = null,
            flow = flowValLocal,
            unit = flowUnitEnumLocal,
            flowToleranceChoice = "auto",
            pressureBar = pressBarLocal,
            additionalLoss = 2.0,
            purpose = "ري زراعي / خزان"
        )
        // Only the first three candidates get motor, inverter and solar recommendations, while
        // total_matching_pumps reports every candidate.
        val simResultLocal = calculator.selectPumps(simInput)
        val candidatesTopLocal = simResultLocal.candidates.take(3).mapIndexed { idx, it ->
            val recLocal = recommend(it, pipeLenLocal, repository, null, null, 25.0)
            // When no inverter is recommended, the string layout assumes the 380V voltage class.
            val solarLayoutLocal = buildStringLayout(recLocal.recommendedSolarArrayKwp, recLocal.recommendedBedfordInverter?.voltageClass ?: "380V", panelWattLocal)
            JSONObject().apply {
                put("rank", idx + 1)
                put("model", it.model)
                put("manufacturer", it.pump.manufacturer)
                put("series", it.pump.series)
                put("diameter_inches", it.diameter)
                put("pump_kw", formatNumber(it.kw))
                put("pump_hp", fmt1(it.hp))
                put("head_at_flow_m", fmt1(it.head))
                put("recommended_motor_kw_plus1", formatNumber(recLocal.recommendedMotorKw))
                put("recommended_motor_hp", fmt1(kwToHp(recLocal.recommendedMotorKw)))
                // If no catalog motor matched, the result is a generic Arabic label carrying the
                // recommended motor kW.
                put("selected_motor_catalog", recLocal.selectedMotor?.let { m -> "${m.brand} ${m.model} (${m.diameterInches}\", ${formatNumber(m.ratedKw)} kW)" } ?: "محرك غاطس ${formatNumber(recLocal.recommendedMotorKw)} kW")
                // If no catalog inverter matched, the label names the default series at the motor
                // kW rather than a real catalog entry.
                put("recommended_bedford_inverter", recLocal.recommendedBedfordInverter?.let { v -> "BEDFORD ${v.model} (${v.series}, ${formatNumber(v.ratedKw)} kW, ${v.voltageClass})" } ?: "BEDFORD B503DSL ${formatNumber(recLocal.recommendedMotorKw)} kW")
                put("solar_array_kwp", fmt1(solarLayoutLocal.totalKwp))
                put("panel_watt", solarLayoutLocal.panelWatt.toInt())
                put("panels_count", solarLayoutLocal.totalPanels)
                put("strings_parallel", solarLayoutLocal.parallelStrings)
                put("panels_per_string_series", solarLayoutLocal.panelsPerStringSeries)
                put("string_vmp_v", fmt1(solarLayoutLocal.stringVmpV))
                put("string_voc_v", fmt1(solarLayoutLocal.stringVocV))
                put("solar_string_layout_ar", solarLayoutLocal.summaryAr)
                put("sine_wave_filter_recommended", recLocal.sineWaveFilterRecommended)
            }
        }
        // Top-level figures use fmt1, so they are one-decimal strings rather than numbers; only
        // the candidate count is an integer.
        return JSONObject().apply {
            put("tdh_meters", fmt1(simResultLocal.headM))
            put("requested_flow_lpm", fmt1(simResultLocal.flowLpm))
            put("requested_flow_m3h", fmt1(simResultLocal.flowM3h))
            put("head_tolerance_m", fmt1(simResultLocal.headToleranceM))
            put("total_matching_pumps", simResultLocal.candidates.size)
            put("top_candidates", JSONArray().also { arr -> candidatesTopLocal.forEach { arr.put(it) } })
        }
    }

    /**
     * Both branches share the same argument clamping and battery chemistry choice.
     */
    private fun runStorageAndHybrid(input: JSONObject): JSONObject {
        val modeStrLocal = input.optString("mode", "night_pump").lowercase(Locale.US)
        // Power has a floor of 0.5 kW, and night hours are clamped to 1–24, so 30 becomes 24.
        val pwrKwLocal = input.optDouble("power_kw", 10.0).coerceAtLeast(0.5)
        val nightHrsLocal = input.optDouble("night_hours", 6.0).coerceIn(1.0, 24.0)
        val chemLocal = input.optString("chemistry", "").lowercase(Locale.US)
        
        // Checks run in order: "gel" first, then "lv", then "hv", so "lifepo4_lv" picks LV and
        // "lifepo4_hv" picks HV. Empty or unmatched text picks HV at 15 kW and above, so 10 kW
        // gives LV and 15 kW gives HV.
        val chemistryEnumLocal = when {
            "gel" in chemLocal -> BatteryChemistry.GEL_TUBULAR
            "lv" in chemLocal -> BatteryChemistry.LIFEPO4_LV
            "hv" in chemLocal -> BatteryChemistry.LIFEPO4_HV
            else -> if (pwrKwLocal >= 15.0) BatteryChemistry.LIFEPO4_HV else BatteryChemistry.LIFEPO4_LV
        }
        
        if ("general" in modeStrLocal) {
            // This branch returns only the plan under "summary" and never reads the repository.
            val plan = DalvelioStorageAndHybridCalculator.calculateGeneralHybridSystem(pwrKwLocal, nightHrsLocal, chemistry = chemistryEnumLocal)
            return JSONObject().apply { put("summary", plan) }
        } else {
            val motRecKwLocal = nearestStandardKw(pwrKwLocal)
            // The first inverter for the standard motor size with both flags false; if none
            // matches, a fixed label built from the motor kW is used instead.
            val inverterMatchLocal = selectInverters(motRecKwLocal, false, false, repository.bedfordInverters).firstOrNull()
            val bedVfdModelLocal = inverterMatchLocal?.model ?: "BEDFORD B503DSL ${formatNumber(motRecKwLocal)}kW"
            val planLocal = DalvelioStorageAndHybridCalculator.calculateNightPumpingRetrofit(pwrKwLocal, motRecKwLocal, nightHrsLocal, bedfordModelLabel = bedVfdModelLocal)
            // At most four parallel options are reported.
            val hybridCatalogLocal = DalvelioHybridInverterCatalog.calculateParallelOptions(pwrKwLocal, nightHrsLocal).take(4)
            return JSONObject().apply {
                put("pump_kw", formatNumber(pwrKwLocal))
                put("motor_kw_plus1", formatNumber(motRecKwLocal))
                put("night_hours", fmt1(planLocal.nightHours))
                put("night_energy_kwh", fmt1(planLocal.nightEnergyNeededKwh))
                put("recommended_hybrid_inverter_kw", formatNumber(planLocal.recommendedHybridInverterKw))
                // These brand and architecture texts are fixed and not derived from
                // hybridCatalogLocal.
                put("recommended_hybrid_brands", "Solis (30/50/80/125kW), Deye Hybrid (30/50/80/125kW)")
                put("architecture_rule", "All solar panels connect to the Hybrid Inverter MPPTs; BEDFORD VFD is fed from Hybrid AC output day and night.")
                put("hybrid_parallel_options", JSONArray().also { arr ->
                    hybridCatalogLocal.forEach {
                        arr.put(JSONObject().apply {
                            put("brand", it.spec.brand)
                            put("model", it.spec.model)
                            put("rated_ac_kw_per_unit", it.spec.ratedAcKw.toInt())
                            put("max_usable_pv_kw_per_unit", it.spec.maxUsablePvKw.toInt())
                            put("units_required_parallel", it.unitsRequired)
                            put("units_by_ac_load", it.unitsByAcLoad)
                            put("units_by_pv_input", it.unitsByPvInput)
                            put("max_parallel_limit", it.spec.maxParallelUnits)
                            put("within_parallel_limit", it.withinParallelLimit)
                        })
                    }
                })
                put("bedford_vfd_kept", planLocal.bedfordVfdKeptForSoftStart)
                put("battery_chemistry", planLocal.chemistry.labelAr)
                put("recommended_battery_brands", "Sunwoda, EVE, Pylontech")
                put("battery_bank_nominal_kwh", fmt1(planLocal.batteryBankNominalKwh))
                put("modules_10kwh_count", planLocal.modules10KwhCount)
                put("modules_5kwh_count", planLocal.modules5KwhCount)
                put("extra_pv_kwp", fmt1(planLocal.extraPvForChargingKwp))
                put("extra_panels_720w", planLocal.extraPanels720W)
                put("total_day_plus_night_pv_kwp", fmt1(planLocal.totalDayPlusNightPvKwp))
                put("total_panels_720w", planLocal.totalPanels720W)
            }
        }
    }

    /**
     * Each schema property holds only a type and a description; no enum or default is declared, so
     * the allowed values are stated only in the description text.
     */
    private fun prop(type: String, desc: String) = JSONObject().apply {
        put("type", type)
        put("description", desc)
    }

    /**
     * Locale.US keeps "." as the decimal separator whatever the device locale; for example, 12.345
     * becomes "12.3".
     */
    private fun fmt1(v: Double) = String.format(Locale.US, "%.1f", v)

    companion object {
        // Builds a repository from the assets of the engine's stored application context.
        @JvmStatic
        fun lazyStateOf(engine: DalvelioVoiceToolsEngine) = PumpDatabaseRepository.fromAndroidAssets(engine.appContext)

        // Builds a calculator over the engine's repository, so calling it forces the repository to
        // load first if it has not already.
        @JvmStatic
        fun calculatorOf(engine: DalvelioVoiceToolsEngine) = HydraulicCalculator(engine.repository)
    }
}
