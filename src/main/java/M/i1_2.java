/*
 * Forwards material3's Button, OutlinedButton, TextButton and IconButton, plus SnackbarHost, using
 * the caller's composer. Each button method hands on its arguments, change flags and defaults mask
 * unchanged, so material3 replaces an argument with its default wherever the mask bit is set.
 * SnackbarHost differs: callers pass no mask, so g derives one from which arguments are null
 * before forwarding.
 */
package M;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonElevation;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.material3.SnackbarHostKt;
import androidx.compose.material3.SnackbarHostState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * material3 buttons and SnackbarHost with the caller's composer. The last int of a button call is
 * its defaults mask (bit i set = parameter i takes its default), which the button applies itself.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class i1_2 {
    private i1_2() {}

    /** Button. */
    public static void b(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors,
            ButtonElevation elevation, BorderStroke border, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3 content, Composer composer, int changed, int defaults) {
        // content is a Function3 because the button's content lambda gets a RowScope receiver plus
        // the composer and changed int at runtime.
        ButtonKt.Button(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding, interactionSource,
                content, composer, changed, defaults);
    }

    /** OutlinedButton. */
    public static void f(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors,
            ButtonElevation elevation, BorderStroke border, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3 content, Composer composer, int changed, int defaults) {
        // Same argument order as Button, so each mask bit names the same parameter here.
        ButtonKt.OutlinedButton(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding,
                interactionSource, content, composer, changed, defaults);
    }

    /** TextButton. */
    public static void h(Function0 onClick, Modifier modifier, boolean enabled, Shape shape, ButtonColors colors,
            ButtonElevation elevation, BorderStroke border, PaddingValues contentPadding,
            MutableInteractionSource interactionSource, Function3 content, Composer composer, int changed, int defaults) {
        // Same argument order as Button and OutlinedButton, so the mask bits line up with the same
        // parameters.
        ButtonKt.TextButton(onClick, modifier, enabled, shape, colors, elevation, border, contentPadding,
                interactionSource, content, composer, changed, defaults);
    }

    /** IconButton. */
    public static void e(Function0 onClick, Modifier modifier, boolean enabled, IconButtonColors colors,
            MutableInteractionSource interactionSource, Function2 content, Composer composer, int changed, int defaults) {
        // IconButton has no shape, elevation, border or padding, so its mask indexes a shorter
        // list: bit 3 here is colors, not shape. Its content is a Function2 because the lambda has
        // no receiver scope.
        IconButtonKt.IconButton(onClick, modifier, enabled, colors, interactionSource, content, composer, changed, defaults);
    }

    /** SnackbarHost(hostState, modifier, snackbar); this call form has no mask, a null takes the default. */
    public static void g(SnackbarHostState hostState, Modifier modifier, Function3 snackbar, Composer composer,
            int changed) {
        // Bit 1 is modifier and bit 2 is snackbar. Both null gives 2 | 4 = 6; only modifier null
        // gives 2. hostState is parameter 0, has no default and never gets a bit.
        int defaults = (modifier == null ? 2 : 0) | (snackbar == null ? 4 : 0);
        // The nulls are still passed. With their bits set, SnackbarHost ignores them and uses
        // Modifier and its own default snackbar.
        SnackbarHostKt.SnackbarHost(hostState, modifier, snackbar, composer, changed, defaults);
    }
}
