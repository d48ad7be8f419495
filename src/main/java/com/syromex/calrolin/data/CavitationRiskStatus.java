/*
 * Four cavitation risk levels. Each carries a fixed Arabic display label, returned by getLabel,
 * that compares NPSHa with NPSHr. getEntries returns every constant in declaration order from a
 * list built once from values().
 */
package com.syromex.calrolin.data;

import kotlin.enums.EnumEntries;

import enums.EnumEntriesFactory;

public enum CavitationRiskStatus {
    SAFE("آمن — NPSHa يغطي NPSHr مع هامش أمان كافٍ"),
    WARNING("تحذير — هامش NPSH منخفض (< 1.0 م)؛ راجع غمر المضخة"),
    DANGER("خطر تكهف (Cavitation) — NPSHa أقل من NPSHr المطلوب!"),
    UNVERIFIED("NPSHa محسوب؛ لكن لا يوجد منحنى NPSHr منشور لهذا الموديل");

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());
    private final String label;

    CavitationRiskStatus(String label) {
        this.label = label;
    }

    public final String getLabel() { return label; }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
