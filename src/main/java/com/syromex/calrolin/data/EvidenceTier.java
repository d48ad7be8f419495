/*
 * Four evidence tiers with no data of their own; getEntries returns every constant in declaration
 * order, built once.
 */
package com.syromex.calrolin.data;

import kotlin.enums.EnumEntries;

import enums.EnumEntriesFactory;

public enum EvidenceTier {
    DIRECT,
    FAMILY,
    TRANSFERRED,
    UNKNOWN;

    private static final EnumEntries $ENTRIES = EnumEntriesFactory.entriesOf(values());

    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
