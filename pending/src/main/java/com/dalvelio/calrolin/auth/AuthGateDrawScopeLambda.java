/*
 * Wraps a drawing routine as a Function1 on DrawScope, choosing between the auth gate's particle
 * field and its sparkle ring; both draw from the same captured G value.
 */
package com.dalvelio.calrolin.auth;

import androidx.compose.ui.graphics.drawscope.DrawScope;

import kotlin.jvm.functions.Function1;

import q.G;

public final class AuthGateDrawScopeLambda implements Function1 {
    public final int switching_field;
    public final G gate;

    /**
     * The int selects the mode: 0 selects drawParticleField and any other value selects
     * drawSparkleRing.
     */
    public AuthGateDrawScopeLambda(G gate, int i) {
        this.switching_field = i;
        this.gate = gate;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.switching_field) {
            case 0:
                return DalvelioAuthGateKt.drawParticleField(this.gate, (DrawScope) obj);
            default:
                return DalvelioAuthGateKt.drawSparkleRing(this.gate, (DrawScope) obj);
        }
    }
}
