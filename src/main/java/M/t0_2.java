/*
 * Calls MaterialTheme in its mask form from Java, building the defaults mask from which arguments
 * are null.
 */
package M;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.material3.Shapes;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

/** MaterialTheme(colorScheme, shapes, typography, content); this call form has no mask, a null takes the default. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class t0_2 {
    private t0_2() {}

    public static void a(ColorScheme colorScheme, Shapes shapes, Typography typography, Function2 content,
            Composer composer, int changed) {
        // Bit 1 is the colour scheme, 2 shapes and 4 typography. Only typography null gives 4, and
        // all null gives 7, so every theme value then takes its default.
        int defaults = (colorScheme == null ? 1 : 0) | (shapes == null ? 2 : 0) | (typography == null ? 4 : 0);
        MaterialThemeKt.MaterialTheme(colorScheme, shapes, typography, content, composer, changed, defaults);
    }
}
