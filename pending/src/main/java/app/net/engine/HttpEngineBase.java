/*
 * Base engine whose dispatcher and coroutine context are created through ContextProvider cases 0
 * and 1 and read via getValue. Reading the context pulls in the dispatcher. close runs once,
 * guarded by an atomic flag.
 */
package app.net.engine;

import M4.m_2;

import N4.v_2;

import l5.A_2;
import l5.i0_2;
import l5.u_2;

import java.util.Set;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.coroutines.CoroutineContext;

public abstract class HttpEngineBase implements EngineScope {
    private volatile int closed = 0;
    public final m_2 dispatcher = c5.a_2.h0(new ContextProvider(this, 0));
    public final m_2 coroutineContext = c5.a_2.h0(new ContextProvider(this, 1));
    /**
     * The updater binds to the field by name, so "closed" must stay a volatile int; renaming it
     * fails at class initialization.
     */
    public static final AtomicIntegerFieldUpdater closedUpdater = AtomicIntegerFieldUpdater.newUpdater(HttpEngineBase.class, "closed");

    @Override
    public CoroutineContext getCoroutineContext() {
        return (CoroutineContext)this.coroutineContext.getValue();
    }

    @Override
    public void close() {
        AtomicIntegerFieldUpdater atomicIntegerFieldUpdater = closedUpdater;
        // Only the first caller moves closed from 0 to 1; later or concurrent calls return at
        // once.
        if (!atomicIntegerFieldUpdater.compareAndSet(this, 0, 1)) return;
        Q4.e_2 element = this.getCoroutineContext().get(A_2.b);
        u_2 job;
        if (element instanceof u_2) {
            job = (u_2)element;
        } else {
            job = null;
        }
        // With no u_2 element under key A_2.b, closing only flips the flag.
        if (job == null) return;
        ((i0_2)job).m0();
    }

    @Override
    public Set supportedFeatures() {
        return v_2.a;
    }
}
