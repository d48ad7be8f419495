/*
 * Iterates characters from first to last in steps of one by handing all three values to a
 * CharProgressionIterator; when the end is before the start, iteration yields nothing.
 */
package ranges;

import java.util.Iterator;

import kotlin.internal.ProgressionUtilKt;
import kotlin.jvm.internal.markers.KMappedMarker;
import kotlin.ranges.CharProgressionIterator;

public abstract class CharRange implements Iterable, KMappedMarker {
    public final char first;
    public final char last;
    public final int step;

    public CharRange(char c, char c2) {
        this.first = c;
        this.last = (char) ProgressionUtilKt.getProgressionLastElement(c, c2, 1);
        this.step = 1;
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return new CharProgressionIterator(this.first, this.last, this.step);
    }
}
