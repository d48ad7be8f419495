/*
 * Exposes material3's color scheme composition local statically, so code can provide or read the
 * current ColorScheme.
 */
package M;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ColorSchemeKt;
import androidx.compose.runtime.ProvidableCompositionLocal;

/** LocalColorScheme, the composition local behind MaterialTheme.colorScheme. */
public final class Q_2 {
    private Q_2() {}

    public static final ProvidableCompositionLocal<ColorScheme> a = ColorSchemeKt.getLocalColorScheme();
}
