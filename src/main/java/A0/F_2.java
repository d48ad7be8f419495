package A0;

/** String concatenation prefix + value + suffix (an R8 outline of a StringBuilder chain). */
public final class F_2 {
    private F_2() {}

    public static String f(String prefix, int value, String suffix) {
        return prefix + value + suffix;
    }
}
