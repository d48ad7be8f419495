/*
 * Zero-argument callback that passes its captured voice-tools engine to one of two static engine
 * helpers, a calculator getter or a lazy-state getter, and returns the helper's result.
 */
package com.dalvelio.calrolin.ai;

/** Forwards to one of two engine helpers, chosen by {@code kind}. */
public final class VoiceToolsEngineCall
    implements kotlin.jvm.functions.Function0<java.lang.Object> {

    public final int kind;
    public final com.dalvelio.calrolin.ai.DalvelioVoiceToolsEngine engine;

    public VoiceToolsEngineCall(
            com.dalvelio.calrolin.ai.DalvelioVoiceToolsEngine engine,
            int kind) {
        super();
        this.kind = kind;
        this.engine = engine;
    }

    @java.lang.Override
    public Object invoke() {
        // Only kind 0 reaches the calculator helper; any other value falls to the lazy-state
        // helper.
        switch (this.kind) {
            case 0:
                return (Object) com.dalvelio.calrolin.ai.DalvelioVoiceToolsEngine.calculatorOf(this.engine);
            default:
                return (Object) com.dalvelio.calrolin.ai.DalvelioVoiceToolsEngine.lazyStateOf(this.engine);
        }
    }
}
