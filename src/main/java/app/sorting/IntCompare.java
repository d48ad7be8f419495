/*
 * Static three-way comparison for Java callers.
 */
package app.sorting;

import kotlin.comparisons.ComparisonsKt;

/** compareValues(a, b), nulls first. */
public final class IntCompare {
    private IntCompare() {}

    @SuppressWarnings("rawtypes")
    public static int compare(Comparable a, Comparable b) {
        // compare(null, 3) is negative, and compare(5, 5) is zero.
        return ComparisonsKt.compareValues(a, b);
    }
}
