/*
 * Holds the pump catalogue data decoded from JSON files and answers per-manufacturer queries over
 * it. Construction goes through `fromLoader`, which decodes every file through one shared `Json`
 * setup; the Android-asset and classpath factories differ only in how they open a file by name.
 * Each manufacturer's Q-H records are copied once, lazily, with a fixed manufacturer label, and
 * the ALL filter joins those lists with any pumps given to `mergeDynamicAdditions`. Family lists
 * and family and model counts are rebuilt from `getActiveCatalogPoints` on every call, so they
 * follow the latest merge. The remaining methods build report strings and check whether head
 * values rise along a curve.
 */
package com.syromex.calrolin.data

import android.content.Context
import java.io.InputStream
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

/**
 * The twelve `val` lists and maps never change after construction, while the inverter and motor
 * lists are `var` so that `mergeDynamicAdditions` can swap in merged copies.
 */
class PumpDatabaseRepository(
    val gmPoints: List<PumpModel>,
    val sahPoints: List<PumpModel>,
    val waterinPoints: List<PumpModel>,
    val criPoints: List<PumpModel>,
    val criFamilyCharts: List<CriFamilyChart>,
    val sahMaterials: List<MaterialPart>,
    val sahMechanical: List<MechanicalSpec>,
    val waterinDimensions: List<WaterinDimension>,
    val waterinCatalogOnlyModels: List<WaterinCatalogOnlyModel>,
    val waterinMaterialTablesFull: List<WaterinMaterialTable>,
    val gmEfficiencyCurves: Map<String, EfficiencyCurve>,
    val waterinEfficiencyCurves: Map<String, EfficiencyCurve>,
    var bedfordInverters: List<BedfordInverterModel> = emptyList(),
    var submersibleMotors: List<SubmersibleMotorModel> = emptyList()
) {

    /**
     * The copy overwrites whatever manufacturer each decoded record carried. Because the counts
     * group records by that label, the GM points all share one label there.
     */
    private val taggedGmPoints by lazy { gmPoints.map { it.copy(manufacturer = "GM GENERAL") } }
    private val taggedSahPoints by lazy { sahPoints.map { it.copy(manufacturer = "FP GENERAL") } }
    private val taggedWaterinPoints by lazy { waterinPoints.map { it.copy(manufacturer = "WATERIN") } }
    private val taggedCriPoints by lazy { criPoints.map { it.copy(manufacturer = "C.R.I. Pumps") } }
    /**
     * The capacity is the sum of the four raw sizes, and the order GM, FP, WATERIN, C.R.I. is the
     * order that ALL results keep.
     */
    private val taggedAllPoints by lazy {
        buildList(gmPoints.size + sahPoints.size + waterinPoints.size + criPoints.size) {
            addAll(taggedGmPoints)
            addAll(taggedSahPoints)
            addAll(taggedWaterinPoints)
            addAll(taggedCriPoints)
        }
    }

    /**
     * Uses the raw SAH points, so the result keeps the labels as decoded rather than the tagged
     * copies.
     */
    val sahCurveWarnings by lazy {
        sahPoints.filter { model -> hasHeadSequenceWarning(model) }
    }

    /**
     * Builds one string such as "Casing: X؛ Impeller: Y", using the Arabic semicolon between
     * parts. An empty material list gives an empty string.
     */
    val sahMaterialSummary by lazy {
        sahMaterials.joinToString("؛ ") { "${it.part}: ${it.material}" }
    }

    /**
     * Counts only the four decoded lists. Pumps merged later through `mergeDynamicAdditions` are
     * not included.
     */
    val totalModelCount: Int
        get() = gmPoints.size + sahPoints.size + waterinPoints.size + criPoints.size

    @Volatile
    private var dynamicExtraPumps: List<PumpModel> = emptyList()

    /**
     * An empty argument leaves that store unchanged, so passing nothing cannot clear earlier
     * additions.
     */
    fun mergeDynamicAdditions(
        extraPumps: List<PumpModel> = emptyList(),
        extraMotors: List<SubmersibleMotorModel> = emptyList(),
        extraInverters: List<BedfordInverterModel> = emptyList()
    ) {
        // Replaces the previous extra pumps instead of adding to them, so each call with pumps
        // sets the whole extra list.
        if (extraPumps.isNotEmpty()) dynamicExtraPumps = extraPumps
        // `distinctBy` keeps the first entry for each id, so an existing motor wins over a new one
        // with the same id.
        if (extraMotors.isNotEmpty()) submersibleMotors = (submersibleMotors + extraMotors).distinctBy { it.id }
        if (extraInverters.isNotEmpty()) bedfordInverters = (bedfordInverters + extraInverters).distinctBy { it.id }
    }

    /**
     * Only ALL includes the extra pumps. Each per-manufacturer filter returns just its own tagged
     * decoded list.
     */
    fun getActiveCatalogPoints(manufacturer: ManufacturerFilter): List<PumpModel> {
        return when (manufacturer) {
            ManufacturerFilter.GM -> taggedGmPoints
            ManufacturerFilter.SAH -> taggedSahPoints
            ManufacturerFilter.WATERIN -> taggedWaterinPoints
            ManufacturerFilter.CRI -> taggedCriPoints
            ManufacturerFilter.ALL -> {
                // Returns the cached list as is when there are no extras, so no new list is built
                // on each call.
                if (dynamicExtraPumps.isEmpty()) taggedAllPoints
                else taggedAllPoints + dynamicExtraPumps
            }
        }
    }

    /**
     * This is computed on each access from `getActiveCatalogPoints`, so the ALL entry follows
     * whatever `dynamicExtraPumps` currently holds. The same holds for the two count maps below.
     */
    private val familiesByManufacturer: Map<ManufacturerFilter, List<String>> get() = run {
        // Drops blank series, removes duplicates, and sorts them naturally, so "GM9" comes before
        // "GM10".
        ManufacturerFilter.entries.associateWith { manufacturer ->
            getActiveCatalogPoints(manufacturer)
                .mapNotNull { model -> model.series.takeIf { it.isNotBlank() } }
                .toSet()
                .sortedWith { first, second -> compareNatural(first, second) }
        }
    }

    /**
     * A model counts once per "manufacturer|model" key. Three Q-H points for the same model count
     * as 1, while the same model name under two manufacturers counts as 2 in ALL.
     */
    private val modelCountByManufacturer: Map<ManufacturerFilter, Int> get() = run {
        ManufacturerFilter.entries.associateWith { manufacturer ->
            getActiveCatalogPoints(manufacturer)
                .map { "${it.manufacturer}|${it.model}" }
                .toSet()
                .size
        }
    }

    /**
     * Groups by "manufacturer|series" and keeps blank series, so this count can be one higher than
     * `getFamilies(...).size`, which drops blanks.
     */
    private val familyCountByManufacturer: Map<ManufacturerFilter, Int> get() = run {
        ManufacturerFilter.entries.associateWith { manufacturer ->
            getActiveCatalogPoints(manufacturer)
                .map { "${it.manufacturer}|${it.series}" }
                .toSet()
                .size
        }
    }

    fun getActiveFamilyCount(manufacturer: ManufacturerFilter): Int {
        // Every filter value is a key in the computed map, so the fallback runs only if that ever
        // stops holding.
        return familyCountByManufacturer[manufacturer] ?: getFamilies(manufacturer).size
    }

    /**
     * As with the family count, the map holds every filter value as a key, so the value comes from
     * the map.
     */
    fun getActiveModelCount(manufacturer: ManufacturerFilter): Int {
        return modelCountByManufacturer[manufacturer] ?: getActiveCatalogPoints(manufacturer).size
    }

    /**
     * Each branch returns two report lines built from raw list sizes, set differences, or
     * `totalModelCount`. None of them includes merged extra pumps.
     */
    fun getCatalogQualityNotes(manufacturer: ManufacturerFilter): List<String> {
        return when (manufacturer) {
            ManufacturerFilter.GM -> listOf(
                "GM GENERAL: ${gmPoints.size} سجل أداء Q-H و${gmEfficiencyCurves.size} منحنى كفاءة عائلي مرقمن تقديريًا.",
                "GM GENERAL: جداول الأبعاد والمواد التفصيلية غير مدرجة؛ النتائج استرشادية أولية."
            )

            ManufacturerFilter.SAH -> {
                val curveModels = sahPoints.map { it.model }.toSet()
                val sizeRows = sahMechanical.map { it.model }.toSet()
                // The two differences go opposite ways. Curve models {A,B} and mechanical rows
                // {B,C} give 1 model with no size row and 1 size row with no curve.
                val modelsWithoutSizes = curveModels - sizeRows
                val disconnectedSizeRows = sizeRows - curveModels

                listOf(
                    "FP GENERAL: ${curveModels.size} موديل أداء؛ ${sizeRows.size} سجلًا ميكانيكيًا. " +
                        "يوجد ${modelsWithoutSizes.size} موديلات أداء بلا صف أبعاد مطابق، و${disconnectedSizeRows.size} صفوف أبعاد بلا منحنى Q-H مستقل.",
                    "FP GENERAL: تحذير التسلسل غير المتناقص في منحنى Q-H محفوظ على مستوى الموديل (${sahCurveWarnings.size} موديلات) ويجب مراجعته مع صفحة المصدر قبل الاعتماد."
                )
            }

            // Compares models by exact, case-sensitive names, unlike
            // `getWaterinAlternateDimensionCount`, which ignores case.
            ManufacturerFilter.WATERIN -> {
                val curveModels = waterinPoints.map { it.model }.toSet()
                val sizeModels = waterinDimensions.map { it.model }.toSet()
                listOf(
                    "WATERIN: ${waterinPoints.size} سجل أداء، و${waterinDimensions.size} صف أبعاد/أوزان، و${waterinEfficiencyCurves.size} منحنى كفاءة عائلي، و${waterinMaterialTablesFull.size} جدول مواد.",
                    "WATERIN: صفوف الأبعاد البديلة لنفس رمز الموديل تبقى محفوظة كتهيئات منفصلة؛ موديلات الأداء بلا صف أبعاد منشور: ${(curveModels - sizeModels).size}."
                )
            }

            ManufacturerFilter.CRI -> listOf(
                "C.R.I. Pumps: ${criPoints.size} موديلاً (6 و8 بوصات، 50 Hz) مع ${criFamilyCharts.size} مخطط عائلة للكفاءة وNPSHr.",
                "C.R.I. η وNPSHr عائليان عند توفرهما، وليسا منحنيين منفصلين لكل موديل."
            )

            ManufacturerFilter.ALL -> listOf(
                "إجمالي السجلات المحملة: ${totalModelCount} موديلاً عبر 4 شركات مستقلة (GM ${gmPoints.size}، FP ${sahPoints.size}، WATERIN ${waterinPoints.size}، C.R.I. ${criPoints.size}).",
                "تبقى بيانات ومنحنيات الكفاءة والأبعاد لكل شركة معزولة تمامًا دون خلط."
            )
        }
    }

    /**
     * Returns an empty list if a filter key is ever missing.
     */
    fun getFamilies(manufacturer: ManufacturerFilter): List<String> {
        return familiesByManufacturer[manufacturer].orEmpty()
    }

    fun hasHeadSequenceWarning(model: PumpModel?): Boolean {
        if (model == null) return false
        // Flags any step where head rises as flow index grows. For h = [50, 48, 49], the pair (48,
        // 49) makes the result true. An empty or single-value curve has no pairs, so the result is
        // false.
        return model.h.zipWithNext().any { (current, next) -> next > current }
    }

    fun getModelHeadWarning(model: PumpModel?): String? {
        if (model == null || model.h.size < 2) return null
        // Stores the index of the later point in each rising pair. For h = [50, 48, 49], the
        // result is [2].
        val violations = (1 until model.h.size).filter { index ->
            model.h[index] > model.h[index - 1]
        }
        if (violations.isEmpty()) return null
        // Each entry has the form "index: previous→current m". The example above gives "2: 48→49
        // m", which goes into the message along with the model's source page.
        val examples = violations.joinToString("، ") { index ->
            "$index: ${model.h[index - 1]}→${model.h[index]} m"
        }
        return "تحذير مصدر: توجد زيادة في الرفع مع زيادة التدفق عند [$examples]. تم الاحتفاظ بالقيم المطبوعة دون تصحيح تلقائي؛ راجع PDF الصفحة ${model.page}."
    }

    /**
     * Counts dimension rows whose model matches the given name regardless of case, so 0 means no
     * published row and 2 or more means alternate setups.
     */
    fun getWaterinAlternateDimensionCount(model: String): Int {
        return waterinDimensions.count { it.model.equals(model, ignoreCase = true) }
    }

    companion object {
        /**
         * Unknown keys are skipped. A null or unknown enum value for a property with a default
         * falls back to that default. Unquoted strings are accepted, and missing nullable fields
         * are allowed.
         */
        private val json = Json {
            ignoreUnknownKeys = true
            explicitNulls = false
            coerceInputValues = true
            isLenient = true
        }

        /**
         * `AssetManager.open` throws when a file is missing, so a missing required file makes
         * construction fail.
         */
        fun fromAndroidAssets(context: Context): PumpDatabaseRepository {
            return fromLoader { fileName -> context.assets.open("databases/$fileName") }
        }

        /**
         * Turns a missing resource into an `IllegalStateException` that names the path. The
         * optional files are still caught by `runCatching` in `fromLoader`.
         */
        fun fromClasspathResources(
            classLoader: ClassLoader = PumpDatabaseRepository::class.java.classLoader
        ): PumpDatabaseRepository {
            return fromLoader { fileName ->
                classLoader.getResourceAsStream("databases/$fileName")
                    ?: error("Missing database resource: databases/$fileName")
            }
        }

        /**
         * Arguments are evaluated in order, so the first missing or malformed required file throws
         * and stops construction. Only the inverter and motor files fall back to an empty list on
         * any failure.
         */
        fun fromLoader(openStream: (String) -> InputStream): PumpDatabaseRepository {
            return PumpDatabaseRepository(
                gmPoints = json.decodeFromString(
                    ListSerializer(PumpModel.serializer()),
                    openStream("gmPoints.json").readStreamText()
                ),
                sahPoints = json.decodeFromString(
                    ListSerializer(PumpModel.serializer()),
                    openStream("sahPoints.json").readStreamText()
                ),
                waterinPoints = json.decodeFromString(
                    ListSerializer(PumpModel.serializer()),
                    openStream("waterinPoints.json").readStreamText()
                ),
                criPoints = json.decodeFromString(
                    ListSerializer(PumpModel.serializer()),
                    openStream("criPoints.json").readStreamText()
                ),
                criFamilyCharts = json.decodeFromString(
                    ListSerializer(CriFamilyChart.serializer()),
                    openStream("criFamilyCharts.json").readStreamText()
                ),
                sahMaterials = json.decodeFromString(
                    ListSerializer(MaterialPart.serializer()),
                    openStream("sahMaterials.json").readStreamText()
                ),
                sahMechanical = json.decodeFromString(
                    ListSerializer(MechanicalSpec.serializer()),
                    openStream("sahMechanical.json").readStreamText()
                ),
                waterinDimensions = json.decodeFromString(
                    ListSerializer(WaterinDimension.serializer()),
                    openStream("waterinDimensions.json").readStreamText()
                ),
                waterinCatalogOnlyModels = json.decodeFromString(
                    ListSerializer(WaterinCatalogOnlyModel.serializer()),
                    openStream("waterinCatalogOnlyModels.json").readStreamText()
                ),
                waterinMaterialTablesFull = json.decodeFromString(
                    ListSerializer(WaterinMaterialTable.serializer()),
                    openStream("waterinMaterialTablesFull.json").readStreamText()
                ),
                gmEfficiencyCurves = json.decodeFromString(
                    MapSerializer(String.serializer(), EfficiencyCurve.serializer()),
                    openStream("gmEfficiencyCurves.json").readStreamText()
                ),
                waterinEfficiencyCurves = json.decodeFromString(
                    MapSerializer(String.serializer(), EfficiencyCurve.serializer()),
                    openStream("waterinEfficiencyCurves.json").readStreamText()
                ),
                bedfordInverters = runCatching {
                    // `runCatching` catches both a failure to open the file and a failure to
                    // decode it, so either one gives an empty list.
                    json.decodeFromString(
                        ListSerializer(BedfordInverterModel.serializer()),
                        openStream("bedfordInverters.json").readStreamText()
                    )
                }.getOrDefault(emptyList()),
                submersibleMotors = runCatching {
                    json.decodeFromString(
                        ListSerializer(SubmersibleMotorModel.serializer()),
                        openStream("submersibleMotors.json").readStreamText()
                    )
                }.getOrDefault(emptyList())
            )
        }

        /**
         * `use` closes the reader, and with it the stream, even if reading throws, so callers of
         * `openStream` never close streams themselves.
         */
        private fun InputStream.readStreamText(): String {
            return bufferedReader(Charsets.UTF_8).use { it.readText() }
        }

        // Compares runs of digits numerically and other runs case-insensitively.
        private fun compareNatural(first: String, second: String): Int {
            // Splits text into alternating digit and non-digit runs. For example, "GM10A" becomes
            // ["GM", "10", "A"].
            val tokenPattern = Regex("(\\d+|\\D+)")
            val firstTokens = tokenPattern.findAll(first).map { it.value }.toList()
            val secondTokens = tokenPattern.findAll(second).map { it.value }.toList()
            for (index in 0 until minOf(firstTokens.size, secondTokens.size)) {
                val firstToken = firstTokens[index]
                val secondToken = secondTokens[index]
                // A digit run too long for `Int` gives null here, so that pair is compared as
                // case-insensitive text instead.
                val firstNumber = firstToken.toIntOrNull()
                val secondNumber = secondToken.toIntOrNull()
                val result = if (firstNumber != null && secondNumber != null) {
                    firstNumber.compareTo(secondNumber)
                } else {
                    firstToken.compareTo(secondToken, ignoreCase = true)
                }
                if (result != 0) return result
            }
            // When every shared token is equal, the string with fewer tokens sorts first, so "GM"
            // comes before "GM2".
            return firstTokens.size.compareTo(secondTokens.size)
        }
    }
}
