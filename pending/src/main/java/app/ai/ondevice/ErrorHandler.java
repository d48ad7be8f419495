/*
 * A three-argument suspend lambda that rethrows the Throwable given as its second argument as a
 * FirebaseAIException. invoke ignores the first argument, builds a new instance for each call,
 * stores the throwable in error, and then runs invokeSuspend. invokeSuspend converts error through
 * the FirebaseAIException companion and throws the result.
 */
package app.ai.ondevice;

import com.google.firebase.ai.type.FirebaseAIException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function3;

import R4.a_2;

import S4.i_2;

import s0.c_2;

public final class ErrorHandler extends i_2 implements Function3 {
    /**
     * Written by invoke before invokeSuspend reads it. Each call has its own instance, so
     * concurrent calls do not share it.
     */
    public Throwable error;

    public ErrorHandler(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override // kotlin.jvm.functions.Function3
    public final Object invoke(Object obj, Object th, Object continuation) {
        ErrorHandler errorHandler = new ErrorHandler(3, (Continuation) continuation);
        errorHandler.error = (Throwable) th;
        return errorHandler.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        c_2.F(obj);
        Throwable th = this.error;
        FirebaseAIException.Companion companion = FirebaseAIException.Companion;
        throw companion.from$com_google_firebase_ai_logic_firebase_ai(th);
    }
}
