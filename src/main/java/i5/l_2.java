package i5;

import kotlin.text.StringsKt;

/** String.padStart(length, '0') (R8 fixed the pad character). */
public final class l_2 {
    private l_2() {}

    public static String C0(int length, String text) {
        return StringsKt.padStart(text, length, '0');
    }

    /** String.replace('_', '-') (R8 fixed the characters): the PDF report's reference from its timestamp. */
    public static String R0(String text) {
        return StringsKt.replace(text, '_', '-', false);
    }
}
