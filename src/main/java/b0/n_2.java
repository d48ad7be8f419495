package b0;

import androidx.compose.ui.Modifier;

/** Modifier (the empty modifier, Modifier.Companion). */
public final class n_2 {
    private n_2() {}

    public static final Modifier a = Modifier.Companion;
}
