/*
 * Enum of four thinking levels in declaration order from MINIMAL to HIGH. Each holds an API value,
 * a full Arabic label, an English label and a shorter Arabic label. The API value equals the
 * constant's name for all four entries.
 */
package com.dalvelio.calrolin.ai;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DalvelioThinkingLevel {
    MINIMAL("MINIMAL", "\u0623\u062f\u0646\u0649 (\u0633\u0631\u064a\u0639 \u062c\u062f\u0627\u064b)", "Minimal (Fastest)", "\u0623\u062f\u0646\u0649"),
    LOW("LOW", "\u0645\u0646\u062e\u0641\u0636 (\u0645\u062a\u0648\u0627\u0632\u0646)", "Low (Balanced)", "\u0645\u0646\u062e\u0641\u0636"),
    MEDIUM("MEDIUM", "\u0645\u062a\u0648\u0633\u0637 (\u062a\u062d\u0644\u064a\u0644\u064a)", "Medium (Analytical)", "\u0645\u062a\u0648\u0633\u0637"),
    HIGH("HIGH", "\u0639\u0645\u064a\u0642 (\u0647\u0646\u062f\u0633\u064a \u0645\u062a\u0642\u062f\u0645)", "High (Deep Eng.)", "\u0639\u0645\u064a\u0642");
    
    /**
     * Built once from values(), so getEntries() lists the levels in declaration order, MINIMAL
     * first and HIGH last.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    private final java.lang.String apiValue;
    
    private final java.lang.String labelAr;
    
    private final java.lang.String labelEn;
    
    /**
     * Only Arabic has a short form; the enum holds no English counterpart to it.
     */
    private final java.lang.String shortLabelAr;

    DalvelioThinkingLevel(java.lang.String apiValue, java.lang.String labelAr, java.lang.String labelEn, java.lang.String shortLabelAr) {
        this.apiValue = apiValue;
        this.labelAr = labelAr;
        this.labelEn = labelEn;
        this.shortLabelAr = shortLabelAr;
    }
    
    public final java.lang.String getApiValue() {
        return apiValue;
    }
    
    public final java.lang.String getLabelAr() {
        return labelAr;
    }
    
    public final java.lang.String getLabelEn() {
        return labelEn;
    }
    
    public final java.lang.String getShortLabelAr() {
        return shortLabelAr;
    }
    
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
