/*
 * Enum of live voice choices, each holding a voice name and two display labels. The voice name
 * equals the constant's own name in all five entries, so name() and getVoiceName() return the same
 * text for each.
 */
package com.dalvelio.calrolin.ai;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

// Voices offered for live sessions, each with an Arabic and an English label.
public enum DalvelioLiveVoiceOption {
    FENRIR("FENRIR", "\u0639\u0645\u064a\u0642", "Deep"),
    AOEDE("AOEDE", "\u0648\u0627\u0636\u062d", "Clear"),
    KORE("KORE", "\u0645\u062a\u0648\u0627\u0632\u0646", "Balanced"),
    PUCK("PUCK", "\u062d\u064a\u0648\u064a", "Lively"),
    CHARON("CHARON", "\u0647\u0627\u062f\u0626", "Calm");
    
    /**
     * Built once from values(), so getEntries() returns the voices in declaration order, FENRIR
     * first and CHARON last.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    
    private final String voiceName;
    
    private final String labelAr;
    
    private final String labelEn;

    DalvelioLiveVoiceOption(String voiceName, String labelAr, String labelEn) {
        this.voiceName = voiceName;
        this.labelAr = labelAr;
        this.labelEn = labelEn;
    }
    
    public final String getLabelAr() {
        return labelAr;
    }
    
    public final String getLabelEn() {
        return labelEn;
    }
    
    public final String getVoiceName() {
        return voiceName;
    }
    
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
