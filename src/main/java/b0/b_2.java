package b0;

import androidx.compose.ui.Alignment;

/** Alignment.Companion constants. */
public final class b_2 {
    private b_2() {}

    public static final Alignment e = Alignment.Companion.getCenter();
    public static final Alignment.Vertical q = Alignment.Companion.getTop();
    public static final Alignment.Vertical r = Alignment.Companion.getCenterVertically();
    public static final Alignment.Horizontal t = Alignment.Companion.getStart();
    public static final Alignment.Horizontal u = Alignment.Companion.getCenterHorizontally();
}
