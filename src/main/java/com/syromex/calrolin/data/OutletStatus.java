/*
 * Three outlet match states; getEntries returns them in declaration order, built once at class
 * load.
 */
package com.syromex.calrolin.data;

import kotlin.enums.EnumEntries;

import enums.EnumEntriesFactory;

public enum OutletStatus {
    MATCHED, CONFLICT, MISSING;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
