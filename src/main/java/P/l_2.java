package P;

import androidx.compose.runtime.Composer;

/** Composer.Empty, the marker rememberedValue() returns for an empty slot. */
public final class l_2 {
    private l_2() {}

    public static final Object a = Composer.Companion.getEmpty();
}
