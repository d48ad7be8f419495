package i5;

import kotlin.text.StringsKt;

/** String.toDoubleOrNull(). */
public final class r_2 {
    private r_2() {}

    public static Double b0(String text) {
        return StringsKt.toDoubleOrNull(text);
    }
}
