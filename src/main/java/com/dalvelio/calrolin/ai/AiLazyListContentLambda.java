/*
 * Supplies the content block for a lazy row. It forwards a voice view model, two captured long
 * values and a State to populateRow, together with the LazyListScope it receives.
 */
package com.dalvelio.calrolin.ai;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.State;

import kotlin.jvm.functions.Function1;

public final class AiLazyListContentLambda implements Function1 {
    public final DalvelioLiveVoiceViewModel model;
    public final long spacingStart;
    public final long spacingEnd;
    public final State state;

    /**
     * The parameter order is state, model, start, end. This differs from the order populateRow
     * expects.
     */
    public AiLazyListContentLambda(State state, DalvelioLiveVoiceViewModel model, long start, long end) {
        this.model = model;
        this.spacingStart = start;
        this.spacingEnd = end;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        LazyListScope LazyRow = (LazyListScope) obj;
        long start = this.spacingStart;
        long end = this.spacingEnd;
        // Passes the scope last, after the two long values and the state. The function always
        // returns Unit.
        DalvelioLiveVoiceOverlayLambdaKt.populateRow(this.model, start, end, this.state, LazyRow);
        return kotlin.Unit.INSTANCE;
    }
}
