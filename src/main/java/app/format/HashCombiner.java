/*
 * Appends a number and a suffix to a builder and returns its whole text.
 */
package app.format;

/** builder.append(value).append(suffix).toString() (an R8 outline). */
public final class HashCombiner {
    private HashCombiner() {}

    public static String appendTo(StringBuilder builder, int value, String suffix) {
        // A builder holding "L=" with 5 and " m" gives "L=5 m".
        return builder.append(value).append(suffix).toString();
    }
}
