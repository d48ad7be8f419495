/*
 * A continuation that resumes a collector's emit. On resumption it stores the incoming result in
 * value, sets the resumed flag in label, and calls emit again with itself.
 */
package app.ai.ondevice;

import F.V_2;

import S4.c_2;

import kotlin.coroutines.Continuation;

public final class CollectContinuation extends c_2 {
    public final V_2 collector;
    public int label;
    public Object value;

    public CollectContinuation(V_2 collector, Continuation continuation) {
        super(continuation);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        // Sets the high bit to mark the call as a resumption.
        this.label |= Integer.MIN_VALUE;
        // Passing itself as the continuation gives emit access to the value and label fields
        // stored above.
        return this.collector.emit(null, this);
    }
}
