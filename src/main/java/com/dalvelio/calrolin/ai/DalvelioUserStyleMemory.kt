package com.dalvelio.calrolin.ai

import android.content.Context
import android.content.SharedPreferences
import java.util.Locale

/**
 * Lightweight local mirroring of the user's language. It only derives a few style
 * signals (rough dialect hint, recurring slang, terseness preference) and turns
 * them into a prompt hint so replies match the user's way of speaking.
 */
object DalvelioUserStyleMemory {

    private const val PREFS_NAME = "dalvelio_user_style_memory"
    private const val KEY_MSG_COUNT = "msg_count"
    private const val KEY_DETECTED_DIALECT = "detected_dialect"
    private const val KEY_RECENT_PHRASES = "recent_phrases"
    private const val KEY_PREFERS_BRIEF = "prefers_brief"

    /**
     * Approximate markers across broad Yemeni Arabic (informal / field talk).
     */
    private val YEMENI_SLANG_MARKERS = listOf(
        "اشتي", "أشتي", "يشتي", "تشتي", "شتي",
        "قدو", "قده",
        "ذحين", "دحين", "الحين",
        "ايش", "إيش", "ويش", "ليش",
        "بكم", "كم سعره",
        "غطاس", "غطاسه", "بير", "البير", "هنش",
        "بوصه", "ماسوره", "قلاب", "ماطور",
        "دينمو", "طرمبه", "بمب", "مكينه",
        "شح", "دفع", "بركه", "رشاش",
        "ياخي", "ياخوي", "يابو", "حياك", "تسلم", "مشكور",
        "عندي", "معي", "معانا", "نشتي", "باقي", "كويس",
        "تمام", "ممتاز", "واجد", "بزاف"
    )

    /**
     * Returns prompt text describing the user's style from previous messages.
     * Returns "" if there is no memory yet.
     */
    fun buildPromptStyleHint(context: Context): String {
        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        val count = prefs.getInt(KEY_MSG_COUNT, 0)
        // With no counted message, no hint is built at all, not even the header.
        if (count == 0) return ""

        val dialect = prefs.getString(KEY_DETECTED_DIALECT, "")?.trim().orEmpty()
        val phrases = prefs.getString(KEY_RECENT_PHRASES, "")
            ?.split("|")
            ?.filter { it.isNotBlank() }
            .orEmpty()
        val brief = prefs.getBoolean(KEY_PREFERS_BRIEF, false)

        return buildString {
            append("[ملف أسلوب ولهجة هذا المستخدم (تكيّف طبيعي سري)]: ")
            if (dialect.isNotBlank()) {
                append("الأسلوب/اللهجة الملاحظة: $dialect. ")
            }
            if (phrases.isNotEmpty()) {
                append("مصطلحاته المتكررة: (${phrases.joinToString("، ")}). ")
            }
            if (brief) {
                append("يميل للردود المختصرة والعملية المباشرة بالأرقام. ")
            }
            append(
                "تفاعل معه بسلاسة وود وبنفس مستوى بساطة لهجته دون مبالغة أو تصنّع ودون ذكر أنك تحلل أسلوبه."
            )
        }.trim()
    }

    /**
     * Updates a few style signals from a single user message. Only derived style
     * hints and matched slang markers are stored, not the message text.
     */
    fun observeUserMessage(context: Context, rawText: String) {
        val text = rawText.trim()
        // Messages shorter than 3 characters after trimming are not counted and change nothing.
        if (text.length < 3) return

        val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
        // Lowercasing only affects the Latin keywords, since Arabic letters have no case.
        val lower = text.lowercase(Locale.ROOT)

        val newCount = prefs.getInt(KEY_MSG_COUNT, 0) + 1

        // The first matching branch wins, and these are substring checks, so order matters: "اشتي"
        // also contains "شتي" and is caught by the first branch. If nothing matches, the stored
        // dialect is kept.
        val dialect = when {
            lower.contains("اشتي") || lower.contains("أشتي") ||
                lower.contains("يشتي") || lower.contains("ذحين") ||
                lower.contains("قدو") -> "لهجة يمنية عامية (صنعانية/تعزية/إبية — يفضّل الأسلوب القريب والودي المباشر)"
            lower.contains("باغ") || lower.contains("بغيت") ||
                lower.contains("وش") || lower.contains("واجد") -> "لهجة حضرمية / خليجية عامية (يفضّل الأسلوب الودي والعملي)"
            lower.contains("شوف") || lower.contains("شتي") ||
                lower.contains("كذه") || lower.contains("كذا") -> "لهجة عدنية / جنوبية عامية"
            // Latin letters with no character from the Arabic block
            text.any { ch -> ch in 'a'..'z' || ch in 'A'..'Z' } && !text.any { ch -> ch in '\u0600'..'\u06FF' } ->
                "English technical style"
            containsAnyYemeniSlang(lower) ->
                "عربية عامية يمنية عملية (مزارع/فني ميداني — يفضّل التبسيط والأرقام العملية)"
            else ->
                prefs.getString(KEY_DETECTED_DIALECT, "") ?: ""
        }

        // Markers overlap, so one word can add several entries. For example, "اشتي" also matches
        // "شتي".
        val freshPhrases = YEMENI_SLANG_MARKERS.filter { marker -> lower.contains(marker) }
        val previousPhrases = prefs.getString(KEY_RECENT_PHRASES, "")
            ?.split("|")
            ?.map { it.trim() }
            ?.filter { it.isNotBlank() }
            .orEmpty()

        // Moving each fresh marker to index 0 keeps entries unique and newest-first. Previous [A,
        // B] with fresh [B, C] gives [C, B, A]. Only 12 are kept, so the oldest entries drop off.
        val mergedPhrases = previousPhrases
            .toMutableList()
            .apply {
                for (marker in freshPhrases) {
                    remove(marker)
                    add(0, marker)
                }
            }
            .take(12)

        // Follows the user's latest message, so a longer message clears what a short one set.
        val prefersBrief = text.length <= 65

        // All four keys go in one edit, so they are committed together.
        prefs.edit()
            .putInt(KEY_MSG_COUNT, newCount)
            .putString(KEY_DETECTED_DIALECT, dialect)
            .putString(KEY_RECENT_PHRASES, mergedPhrases.joinToString("|"))
            .putBoolean(KEY_PREFERS_BRIEF, prefersBrief)
            .apply()
    }

    private fun containsAnyYemeniSlang(lower: String): Boolean =
        YEMENI_SLANG_MARKERS.any { lower.contains(it) }
}
