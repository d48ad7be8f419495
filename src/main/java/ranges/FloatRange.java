/*
 * Closed float range that counts as empty whenever start <= endInclusive is false, which includes
 * the case where either end is NaN; all empty ranges are equal and hash to -1.
 */
package ranges;

public final class FloatRange {
    public final float start;
    public final float endInclusive;

    public FloatRange(float f, float f2) {
        this.start = f;
        this.endInclusive = f2;
    }

    public static boolean lessOrEqual(Float f, Float f2) {
        return f.floatValue() <= f2.floatValue();
    }

    public final boolean isEmpty() {
        return !lessOrEqual(Float.valueOf(this.start), Float.valueOf(this.endInclusive));
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof FloatRange)) {
            return false;
        }
        // An empty range matches any other empty range whatever its ends, so FloatRange(2, 1)
        // equals FloatRange(5, 0); otherwise both ends must match exactly.
        if (isEmpty() && ((FloatRange) obj).isEmpty()) {
            return true;
        }
        FloatRange floatRange = (FloatRange) obj;
        return this.start == floatRange.start && this.endInclusive == floatRange.endInclusive;
    }

    public final int hashCode() {
        return isEmpty() ? -1 : Float.hashCode(this.endInclusive) + (Float.hashCode(this.start) * 31);
    }

    public final String toString() {
        return this.start + ".." + this.endInclusive;
    }
}
