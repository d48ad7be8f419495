/*
 * Lists three AI provider modes, each with an Arabic and an English label for display.
 */
package com.dalvelio.calrolin.ai;

import kotlin.enums.EnumEntries;

import enums.EnumEntriesFactory;

public enum DalvelioAiProviderMode {
    AUTO("تلقائي", "Auto"),
    GEMINI_ONLY("Gemini", "Gemini"),
    GROQ_ONLY("Groq", "Groq");

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.createEntries(values());
    private final String labelAr;
    private final String labelEn;

    /**
     * The Arabic label comes first and the English label second. For GEMINI_ONLY, both are the
     * same text.
     */
    private DalvelioAiProviderMode(String str, String str2) {
        this.labelAr = str;
        this.labelEn = str2;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final String getLabelAr() {
        return this.labelAr;
    }

    public final String getLabelEn() {
        return this.labelEn;
    }
}
