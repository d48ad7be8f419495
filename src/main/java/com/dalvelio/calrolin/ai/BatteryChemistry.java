/*
 * Enumerates three battery chemistries. Each has an Arabic label and three fractions: depth of
 * discharge, system efficiency and a maximum safe C-rate. The getters expose these values to the
 * rest of the program.
 */
package com.dalvelio.calrolin.ai;

import kotlin.enums.EnumEntries;

import enums.EnumEntriesFactory;

public enum BatteryChemistry {
    LIFEPO4_HV("ليثيوم جهد عالي (HV LiFePO4)", 0.85d, 0.93d, 0.8d),
    LIFEPO4_LV("ليثيوم 51.2V (LiFePO4)", 0.85d, 0.92d, 0.8d),
    GEL_TUBULAR("بطاريات جل / أنبوبية (Lead-Acid)", 0.5d, 0.86d, 0.2d);

    /**
     * The entries list is built once from values() when the class initializes.
     */
    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());
    private final double dod;
    private final String labelAr;
    private final double maxSafeCRate;
    private final double systemEfficiency;

    /**
     * The arguments are the label, depth of discharge, system efficiency and maximum safe C-rate,
     * in that order. For example, GEL_TUBULAR gives dod 0.5, efficiency 0.86 and maxSafeCRate 0.2.
     */
    private BatteryChemistry(String str, double d, double d2, double d3) {
        this.labelAr = str;
        this.dod = d;
        this.systemEfficiency = d2;
        this.maxSafeCRate = d3;
    }

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    public final double getDod() {
        return this.dod;
    }

    public final String getLabelAr() {
        return this.labelAr;
    }

    public final double getMaxSafeCRate() {
        return this.maxSafeCRate;
    }

    public final double getSystemEfficiency() {
        return this.systemEfficiency;
    }
}
