package com.dalvelio.calrolin.ai

import com.syromex.calrolin.data.BedfordInverterModel
import com.syromex.calrolin.data.SubmersibleMotorModel

class BedfordKnowledgeBase {
    companion object {
        /**
         * Shared by every instance. As a lateinit property, it must be assigned before
         * retrieveRelevantContext reads it, or the read throws.
         */
        private lateinit var sections: List<KbSection>
    }

    data class KbSection(
        val id: String,
        val titleAr: String,
        val keywords: List<String>,
        val codePatterns: List<Regex> = emptyList(),
        val content: String
    )

    private val catalogKwRegex = Regex(
        """(\d+(?:\.\d+)?)\s*(?:kw|كيلو|ك\.و|حصان|hp)?"""
    )

    /**
     * Both bounds are inclusive.
     */
    private fun isValidCatalogKw(v: Double): Boolean {
        return v >= 0.5 && v <= 350.0
    }

    private fun isLikelyFollowUpOnInverter(lower: String): Boolean =
        lower.contains("طريق") ||
            lower.contains("معلومة") ||
            lower.contains("مشكلة") ||
            lower.contains("لا يعمل") ||
            lower.contains("wiring") ||
            lower.contains("parameter") ||
            lower.contains("dysfunction") ||
            lower.contains("configuration") ||
            lower.contains("provide")

    private fun isBedfordRelated(lower: String): Boolean =
        lower.contains("بيدفورد") ||
            lower.contains("bedford") ||
            lower.contains("محول") ||
            lower.contains("انفرتر") ||
            lower.contains("inverter") ||
            lower.contains("bx5") ||
            lower.contains("bdl") ||
            lower.contains("hy-") ||
            lower.contains("b5500") ||
            lower.contains("فيدبوس") ||
            lower.contains("fudeb") ||
            lower.contains("مرشح") ||
            lower.contains("feder") ||
            lower.contains("bf-sil") ||
            lower.contains("فلتر") ||
            lower.contains("مرشح موجة") ||
            lower.contains("sine wave filter") ||
            lower.contains("خرج جيبي") ||
            lower.contains("sine") ||
            Regex("""c0[12][\.]\d{2}""").containsMatchIn(lower) ||
            lower.contains("فريكوينسي") ||
            lower.contains("تردد") ||
            lower.contains("زمن الهدوء") ||
            lower.contains("الرقم السري") ||
            lower.contains("e04") ||
            lower.contains("e05") ||
            lower.contains("e06") ||
            lower.contains("e09") ||
            lower.contains("عطل") ||
            lower.contains("كود العطل") ||
            lower.contains("error") ||
            lower.contains("alarm") ||
            lower.contains("كسر صنف") ||
            lower.contains("خط ass") ||
            lower.contains("لا يشتغل") ||
            lower.contains("لا يعمل") ||
            lower.contains("wiring") ||
            lower.contains("dysfunction") ||
            lower.contains("b504") ||
            lower.contains("b506") ||
            lower.contains("bdl1") ||
            lower.contains("bdlp") ||
            lower.contains("d33") ||
            lower.contains("d36")

    fun retrieveCatalogMatches(
        userPrompt: String,
        bedfordCatalog: List<BedfordInverterModel>,
        submersibleMotors: List<SubmersibleMotorModel>
    ): String {
        // An empty catalog returns "" even when motors are available.
        if (bedfordCatalog.isEmpty()) return ""

        val lowerPrompt = userPrompt.lowercase()

        // 1. Match numeric ratings (kW/HP) mentioned in the prompt
        val requestedRatings = catalogKwRegex.findAll(userPrompt)
            .map { it.groupValues[1].toDouble() }
            .filter { isValidCatalogKw(it) }
            .toList()

        // 2. Match by model name, rated power or sine-filter keywords
        val matchedModels = bedfordCatalog.filter { model ->
            val modelFormatClean = model.model.lowercase()
            lowerPrompt.contains(modelFormatClean) ||
                requestedRatings.any { Math.abs(model.ratedKw - it) < 0.25 } ||
                (
                    model.hasSineWaveFilter && (
                        lowerPrompt.contains("فلتر") ||
                            lowerPrompt.contains("مرشح") ||
                            lowerPrompt.contains("sine") ||
                            lowerPrompt.contains("bf-sil")
                        )
                    )
        }

        val builder = StringBuilder()
        builder.append("[بيانات كتالوج بيدفورد الرسمي المدمج في التطبيق (${bedfordCatalog.size} موديلاً من B503DSL و WLD280 وحزم B503DSL + Sine Filter)]:\n")

        if (matchedModels.isNotEmpty()) {
            builder.append("• الموديلات المطابقة لسؤال المستخدم من كتالوج التطبيق:\n")
            // At most 16 matched models are listed, in catalog order.
            matchedModels.take(16).forEach { m ->
                val featuresNote = if (m.hasSineWaveFilter) " (مجمّع مع مرشح موجة جيبية نقية Sine Wave Filter)" else ""
                builder.append("  - الموديل: ${m.model}$featuresNote | السلسلة: ${m.series} | القدرة: ${m.ratedKw} kW | فئة الجهد: ${m.voltageClass} (${m.phaseLabel}) | مدى دخل DC: ${m.dcInputRange} | تيار الخرج المقنن: ${m.outputCurrentA} A | التفاصيل: ${m.specSummaryAr}\n")
            }
        }

        // Compact index of the whole catalog grouped by series
        builder.append("• فهرس جميع فئات وموديلات كتالوج بيدفورد في التطبيق:\n")
        // A linked map keeps series in first-seen catalog order.
        val seriesList = linkedMapOf<String, MutableList<BedfordInverterModel>>()
        bedfordCatalog.forEach { m ->
            seriesList.getOrPut(m.series) { mutableListOf() }.add(m)
        }
        seriesList.forEach { (series, list) ->
            val modelsStr = list.sortedBy { it.model.length }.joinToString("، ") { it.model }
            builder.append("  - $series (${list.size} موديل): $modelsStr\n")
        }

        if (submersibleMotors.isNotEmpty() &&
            (
                lowerPrompt.contains("محرك") ||
                    lowerPrompt.contains("غطاس") ||
                    lowerPrompt.contains("كتالوج") ||
                    lowerPrompt.contains("كتلوج")
                )
        ) {
            builder.append("• المحركات الغاطسة المعتمدة في كتالوج التطبيق (${submersibleMotors.size} محرك — تُرشّح بقاعدة +1 درجة أعلى من المضخة):\n")
            // Only the first 20 motors are listed, although the header gives the full count.
            submersibleMotors.take(20).forEach { m ->
                builder.append("  - ${m.brand} ${m.model}: ${m.ratedKw}kW (${m.ratedHp}HP) | قطر ${m.diameterInches} بوصة | ${m.voltageLabel} | ${m.coolingTypeAr}\n")
            }
        }

        // Trimming removes the trailing newline.
        return builder.toString().trim()
    }

    fun retrieveRelevantContext(
        userPrompt: String,
        history: List<DalvelioChatMessage>,
        suppressMandatoryFirmwareNotice: Boolean,
        maxSections: Int
    ): String {
        val lower = userPrompt.lowercase()
        // Lowercased so the lowercase keyword checks also match history text.
        val recentHistory = history.takeLast(2).joinToString(" ") { it.getText() }.lowercase()

        val bedfordInPrompt = isBedfordRelated(lower)
        val bedfordInHistory = isBedfordRelated(recentHistory)
        val hasFollowUpKeyword = isLikelyFollowUpOnInverter(lower)

        // A follow-up needs all three conditions: no Bedford term in the prompt, one in the last
        // two history messages, and a follow-up word in the prompt. For example, "what is the
        // wiring?" after an inverter question qualifies.
        val isFollowUp = !bedfordInPrompt && bedfordInHistory && hasFollowUpKeyword

        if (!bedfordInPrompt && !isFollowUp) {
            return ""
        }

        val scored = mutableListOf<Pair<KbSection, Int>>()
        sections.forEach { section ->
            var score = 0
            // Code patterns run on the original prompt, while keywords are matched against the
            // lowercased text.
            section.codePatterns.forEach { pattern ->
                if (pattern.containsMatchIn(userPrompt)) {
                    // Weights: a pattern in the prompt adds 10 and one only in the history adds 3.
                    // A keyword adds 4 in the prompt and 1 in the history. One prompt pattern plus
                    // two prompt keywords scores 18.
                    score += 10
                } else if (isFollowUp && pattern.containsMatchIn(recentHistory)) {
                    score += 3
                }
            }
            section.keywords.forEach { kw ->
                if (lower.contains(kw)) {
                    score += 4
                } else if (isFollowUp && recentHistory.contains(kw)) {
                    score += 1
                }
            }
            if (score > 0) {
                scored.add(section to score)
            }
        }

        // The descending sort is stable, so sections with equal scores keep their list order.
        val sortedScored = scored.sortedByDescending { it.second }
        val selected = if (sortedScored.isNotEmpty()) {
            sortedScored.take(maxSections).map { it.first }
        } else {
            // Default sections when nothing scored
            listOf(sections[1], sections[3]).take(2)
        }

        val context = selected.joinToString("\n\n") { it.content }
        // The firmware notice is appended unless the caller suppresses it or a version is found in
        // the prompt or history.
        if (suppressMandatoryFirmwareNotice || hasExplicitFirmwareVersion(userPrompt, history)) return context

        return context + "\n\n[تنبيه إلزامي للمساعد: لم يذكر المستخدم رقم إصدار السوفتوير ولم يرفق صورة اللاصق — أكّد على المستخدم بوضوح تزويدك برقم الإصدار (مثل C02.08 / C02.09 / C02.10 / C02.12 أو V3.0.0) أو إرسال صورة اللاصق الخاص بالعاكس للتأكد من مطابقة المعلمات والإعدادات الصحيحة بدقة.]"
    }

}
