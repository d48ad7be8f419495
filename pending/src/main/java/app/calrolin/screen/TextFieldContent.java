/*
 * Captures a text field's label, placeholder, modifier, tap, value-change and submit callbacks
 * together with two flag words, so the composition can call it again with a Composer. invoke
 * ignores its second argument, forwards every captured value to OffsetFactory.TextField and
 * returns Unit.
 */
package app.calrolin.screen;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import components.OffsetFactory;
import flags.ComposeFlagsHelper;

public final class TextFieldContent implements Function2 {
    /**
     * Flag word recorded from the original call; invoke sets its lowest bit before
     * ComposeFlagsHelper adjusts it, and the stored value itself never changes.
     */
    public final int changed;
    /**
     * Passed to TextField unchanged on every invoke.
     */
    public final int defaults;
    public final String label;
    public final Modifier modifier;
    public final Function1 onSubmit;
    public final Function0 onTap;
    public final Function1 onValueChange;
    public final String placeholder;

    public TextFieldContent(String str, String str2, Modifier modifier, Function0 onTap, Function1 onValueChange, Function1 onSubmit, int changed, int defaults) {
        this.label = str;
        this.placeholder = str2;
        this.modifier = modifier;
        this.onTap = onTap;
        this.onValueChange = onValueChange;
        this.onSubmit = onSubmit;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The first argument must be a Composer; any other type fails this cast.
        Composer composer = (Composer) obj;
        int changedFlags = ComposeFlagsHelper.updateChangedFlags(this.changed | 1);
        String text = this.label;
        Function1 submit = this.onSubmit;
        OffsetFactory.TextField(text, this.placeholder, this.modifier, this.onTap, this.onValueChange, submit, composer, changedFlags, this.defaults);
        return Unit.INSTANCE;
    }
}
