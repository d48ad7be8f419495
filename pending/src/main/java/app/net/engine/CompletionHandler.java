/*
 * Single Function1 that runs one of six completion actions, chosen by kind, against an untyped
 * target. Kinds 0 to 4 cast target to a fixed type: a dispose call, a cancellation built from a
 * failure, an OkHttp call cancel, a continuation resumed with Unit, or a two-way completion on
 * t_2. Every other kind reads the argument as a Boolean and stores it in a v_2 holder. A
 * mismatched target type throws ClassCastException on invoke.
 */
package app.net.engine;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import l5.Q_2;
import l5.i0_2;
import l5.n_2;
import l5.t_2;

import okhttp3.internal.connection.RealCall;

import u0.v_2;

public final class CompletionHandler
implements Function1 {
    public Object target;
    public final int kind;

    public CompletionHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The no-target constructor picks kind 5 and leaves target null, so invoke falls to the
     * default branch and its null check turns the call into a no-op.
     */
    public CompletionHandler() {
        this.kind = 5;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0: {
                ((Q_2)this.target).dispose();
                return Unit.INSTANCE;
            }
            case 1: {
                // A null throwable means normal completion, and nothing is cancelled; only the
                // message, not the cause, is carried into the CancellationException.
                Throwable throwable = (Throwable)object;
                if (throwable != null) {
                    CancellationException cancellation = new CancellationException(throwable.getMessage());
                    ((i0_2)this.target).x(cancellation);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                ((RealCall)this.target).cancel();
                return Unit.INSTANCE;
            }
            case 3: {
                Unit unit = Unit.INSTANCE;
                ((n_2)this.target).resumeWith(unit);
                return unit;
            }
            case 4: {
                Throwable throwable = (Throwable)object;
                Unit unit = Unit.INSTANCE;
                t_2 deferred = (t_2)this.target;
                // A non-null throwable goes to l; null goes to X with Unit.
                if (throwable != null) {
                    deferred.l(throwable);
                } else {
                    deferred.X(unit);
                }
                return unit;
            }
            default: {
                // Unboxing throws NullPointerException if the argument is null, even when holder
                // is null.
                boolean value = (Boolean)object;
                v_2 holder = (v_2)this.target;
                if (holder != null) {
                    holder.c = value;
                }
                return Unit.INSTANCE;
            }
        }
    }
}
