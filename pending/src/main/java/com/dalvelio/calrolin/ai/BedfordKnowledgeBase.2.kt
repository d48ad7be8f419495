package com.dalvelio.calrolin.ai

import com.syromex.calrolin.data.BedfordInverterModel
import com.syromex.calrolin.data.SubmersibleMotorModel
import kotlin.text.Regex

/**
 * Technical knowledge base for Bedford inverters and submersible motors, used to ground chat answers.
 */
object BedfordKnowledgeBase {

    private val sections: List<KbSection> = emptyList()

    /**
     * IGNORE_CASE matches codes in any case, such as "pr12" or "PC 3". The \b anchors keep them
     * from matching inside longer words, and at most one space may sit between prefix and digits.
     */
    private val paramCodeRegex = Regex("""\b(?:Pr|PC|PA|PE|PF|PD)\s?\d+\b""", RegexOption.IGNORE_CASE)
    /**
     * Matches either a version word followed by digits and dots, or a bare dotted number with a
     * one- or two-digit head such as "2.15". A plain "15" never matches, but "7.5" does.
     */
    private val versionRegex = Regex(
        """(?:v|الإصدار|الاصدار)\s?[\d\.]+|\b\d{1,2}(?:\.\d{1,4})+\b""",
        RegexOption.IGNORE_CASE
    )

    private val generalBedfordIndicators = listOf(
        "إنفرتر", "انفرتر", "عاكس", "محوّل", "محول", "إثمار", "اثمار",
        "بيدفورد", "بدفورد", "الدخل"
    )

    // True when the prompt mentions an inverter indicator, a parameter code or a Bedford domain term.
    private fun isBedfordRelated(lower: String): Boolean {
        // The input is expected to be lowercased already, since Latin keywords such as "vfd" are
        // matched literally.
        if (generalBedfordIndicators.any { lower.contains(it) }) return true
        if (paramCodeRegex.containsMatchIn(lower)) return true
        val bedfordKeywords = listOf(
            "بيدفورد", "بدفورد", "بي دفورد", "عاكس", "انفرتر", "إنفرتر", "محول",
            "كتالوج", "كتلوج", "الموديلات", "موديلات",
            "برمجة", "برمجه", "معلمات", "بارامترات",
            "كود عطل", "رمز الخطأ", "أعطال", "اعطال",
            "عكس الدور", "عكس الدوران", "اتجاه الدوران",
            "عوام", "قواطع", "قاطع", "توصيل", "نقص المياه",
            "كبح التذبذب", "الكشف الذكي", "مقاومة فرمل",
            "فلتر موجة", "مرشح موجة", "sine", "bf-sil", "vfd", "mppt"
        )
        return bedfordKeywords.any { lower.contains(it) }
    }

    /**
     * Returns true if this looks like a short follow-up turn about an inverter.
     */
    private fun isLikelyFollowUpOnInverter(lower: String): Boolean {
        return listOf(
            "المعلمة", "معلمة", "برمج", "اضبط", "الضبط",
            "العطل", "الخطأ", "الكود", "التوصيل", "القاطع",
            "العوامة", "المولد", "الشاشة", "عكس", "الدوران",
            "الدورة", "الدوره", "كيف احل", "كيف أحل",
            "وماذا عن", "طيب", "الإصدار", "الاصدار",
            "كتالوج", "كتلوج", "موديل", "القدرة", "التيار",
            "كم امبير", "كم أمبير", "فلتر", "مرشح"
        ).any { lower.contains(it) }
    }

    /**
     * Builds a text digest of all knowledge sections plus the loaded inverter and motor catalogs.
     */
    fun buildFullCatalogAndManualDigest(
        bedfordCatalog: List<BedfordInverterModel> = emptyList(),
        submersibleMotors: List<SubmersibleMotorModel> = emptyList()
    ): String {
        val builder = StringBuilder("=== الموسوعة والكتالوج الرسمي المعتمد لإنفرترات بيدفورد (BEDFORD) في تطبيق الواحة ===\n")
        for (section in sections) {
            builder.append(section.content)
            builder.append("\n\n")
        }
        if (bedfordCatalog.isNotEmpty()) {
            builder.appendLine("[جدول كتالوج إنفرترات بيدفورد ومرشحات الموجة النقية المحمّل في التطبيق (${bedfordCatalog.size} موديل رسمي)]:")
            // groupBy keeps series in first-seen catalog order, and models inside each series are
            // listed by ascending ratedKw.
            bedfordCatalog.groupBy { it.series }.forEach { (series, models) ->
                builder.appendLine("• الفئة $series (${models.size} موديل):")
                models.sortedBy { it.ratedKw }.forEach { model ->
                    val sineTag = if (model.hasSineWaveFilter) " [مع فلتر موجة نقية Sine Wave]" else ""
                    builder.appendLine("  - ${model.model}$sineTag: القدرة ${model.ratedKw}kW | الفئة ${model.voltageClass} (${model.phaseLabel}) | دخل DC: ${model.dcInputRange} | تيار الخرج: ${model.outputCurrentA}A | ${model.specSummaryAr}")
                }
            }
        }
        if (submersibleMotors.isNotEmpty()) {
            builder.appendLine()
            builder.appendLine("[كتالوج المحركات الغاطسة المحمّل في التطبيق (${submersibleMotors.size} محرك — قاعدة الواحة +1 درجة أعلى من المضخة)]:")
            submersibleMotors.groupBy { it.brand }.forEach { (brand, motors) ->
                val sizes = motors.map { "${it.ratedKw}kW(${it.diameterInches}\")" }
                // distinct collapses repeated labels, so two 5.5kW 4" motors of one brand print
                // once.
                builder.appendLine("• $brand: ${sizes.distinct().joinToString("، ")}")
            }
        }
        // trim drops the trailing blank lines left by section separators and appendLine.
        return builder.toString().trim()
    }

    // Looks for a firmware version in the prompt or in the recent chat history.
    fun hasExplicitFirmwareVersion(userPrompt: String, history: List<DalvelioChatMessage> = emptyList()): Boolean {
        if (versionRegex.containsMatchIn(userPrompt)) return true
        // Only the last four history messages are scanned, so an older mention does not count.
        return history.takeLast(4).any { versionRegex.containsMatchIn(it.text) }
    }
}
