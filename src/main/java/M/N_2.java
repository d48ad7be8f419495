/*
 * Forwards a filter chip call to material3's ChipKt.FilterChip with the caller's composer, both
 * change-flag ints and the defaults mask in the same order. The one conversion is colors: the r1_2
 * value is turned into material3 chip colors through its toChipColors method.
 */
package M;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.material3.ChipKt;
import androidx.compose.material3.SelectableChipElevation;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

/** material3 FilterChip with the caller's composer; the last int is its defaults mask. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class N_2 {
    private N_2() {}

    public static void a(boolean selected, Function0 onClick, Function2 label, Modifier modifier, boolean enabled,
            Function2 leadingIcon, Function2 trailingIcon, Shape shape, r1_2 colors, SelectableChipElevation elevation,
            BorderStroke border, MutableInteractionSource interactionSource, Composer composer, int changed,
            int changed1, int defaults) {
        // A null colors passes through as null. When its bit in defaults is set, FilterChip uses
        // its own colors in place of the argument.
        ChipKt.FilterChip(selected, onClick, label, modifier, enabled, leadingIcon, trailingIcon, shape,
                colors == null ? null : colors.toChipColors(), elevation, border, interactionSource, composer, changed,
                changed1, defaults);
    }
}
