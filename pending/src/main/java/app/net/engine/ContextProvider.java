/*
 * Supplies the two values that HttpEngineBase wraps through c5.a_2.h0: case 0 gives the dispatcher
 * and any other index gives the coroutine context. The context case reads the owner's dispatcher
 * value, so building the context also builds the dispatcher.
 */
package app.net.engine;

import kotlin.jvm.functions.Function0;

import l5.A_2;
import l5.B0_2;
import l5.C_2;
import l5.O_2;
import l5.z_2;

public final class ContextProvider
implements Function0 {
    public final HttpEngineBase owner;
    public final int caseIndex;

    public ContextProvider(HttpEngineBase owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        HttpEngineBase httpEngineBase = this.owner;
        switch (this.caseIndex) {
            case 0: {
                ((h4.f_2)httpEngineBase).d.getClass();
                s5.e_2 dispatcher = O_2.a;
                return s5.d_2.c;
            }
            default: {
                B0_2 job = new B0_2(null);
                A_2 contextElement = A_2.a;
                // The context is x0 of a fresh B0_2 and a B4.f_2, then plus the dispatcher, then
                // plus a C_2 named "ktor-okhttp-context"; later plus terms replace earlier
                // elements with the same key.
                return a.a_2.x0(job, new B4.f_2(contextElement, 0)).plus((z_2)httpEngineBase.dispatcher.getValue())
                        .plus(new C_2("ktor-okhttp-context"));
            }
        }
    }
}
