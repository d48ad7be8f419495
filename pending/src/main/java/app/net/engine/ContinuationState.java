/*
 * Continuation object that carries an engine, a request and the last resumed result across a
 * suspending call into k_2.k.
 */
package app.net.engine;

import S4.c_2;

import V0.k_2;

import kotlin.coroutines.Continuation;

import p4.d_2;

public final class ContinuationState extends c_2 {
    public EngineScope engine;
    public d_2 request;
    public Object result;
    public int stateBits;

    public ContinuationState(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        int state = this.stateBits;
        // Setting the sign bit keeps the low bits. For example, state 1 becomes 0x80000001.
        this.stateBits = state | Integer.MIN_VALUE;
        // Re-enters k_2.k with null engine and request and this object as the continuation.
        return k_2.k(null, null, this);
    }
}
