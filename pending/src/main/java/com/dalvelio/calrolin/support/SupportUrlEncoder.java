/*
 * Serves two roles, chosen by constructor. With a Context, it is a DisposableEffect body that runs
 * the support panel's ringtone effect. With a StringBuilder, it is fed one boxed Byte per call and
 * appends each byte either as a char, as '+', or through t4.b_2.g. In both roles the boolean is
 * stored as useSpaces, but in the Context role it is only forwarded to ringtoneEffect.
 */
package com.dalvelio.calrolin.support;

import android.content.Context;

import androidx.compose.runtime.DisposableEffectScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SupportUrlEncoder implements Function1 {
    public final int switching_field;
    /**
     * Holds a Context in mode 0 and the StringBuilder being filled in mode 1; the builder is
     * appended to in place, so output accumulates across invoke calls.
     */
    public final Object target;
    public final boolean useSpaces;

    public SupportUrlEncoder(Context context, boolean useSpaces) {
        this.switching_field = 0;
        this.useSpaces = useSpaces;
        this.target = context;
    }

    @Override
    public final Object invoke(Object obj) {
        Object target;
        switch (this.switching_field) {
            case 0:
                DisposableEffectScope $this$DisposableEffect = (DisposableEffectScope) obj;
                return DalvelioLiveSupportPanelKt.ringtoneEffect(this.useSpaces, (Context) this.target, $this$DisposableEffect);
            default:
                // Appends the byte as is, as '+' for a space, or in encoded form.
                byte byteCode = ((Byte) obj).byteValue();
                // This membership check runs before the useSpaces test, so a byte found in
                // t4.b_2.a or t4.b_2.d is always appended as its char and never turned into '+'.
                boolean isEncodable = t4.b_2.a.contains(byteCode) || t4.b_2.d.contains(byteCode);
                target = this.target;
                if (isEncodable) {
                    ((StringBuilder) target).append((char) byteCode);
                } else if (this.useSpaces && byteCode == 32) {
                    ((StringBuilder) target).append('+');
                } else {
                    ((StringBuilder) target).append(t4.b_2.g(byteCode));
                }
                return Unit.a;
        }
    }

    /**
     * Mode 1: each invoke expects a boxed Byte and appends its output to sb.
     */
    public SupportUrlEncoder(StringBuilder sb, boolean useSpaces) {
        this.switching_field = 1;
        this.target = sb;
        this.useSpaces = useSpaces;
    }
}
