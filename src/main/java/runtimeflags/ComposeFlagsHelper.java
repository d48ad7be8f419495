package runtimeflags;

/** updateChangedFlags, the same as P.d_2.W. */
public final class ComposeFlagsHelper {
    private ComposeFlagsHelper() {}

    public static int updateChangedFlags(int flags) {
        return P.d_2.W(flags);
    }
}
