/*
 * A two-argument suspend lambda whose body ends by throwing a FirebaseAIException. It builds a
 * cause carrying the message that the on-device model is not available and converts it through the
 * FirebaseAIException companion. Because invokeSuspend throws instead of returning, a caller never
 * gets a normal result. Each invoke builds a fresh instance, so no state carries from one call to
 * the next.
 */
package app.ai.ondevice;

import com.google.firebase.ai.type.FirebaseAIException;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import R4.a_2;

import S4.i_2;

import s0.c_2;

public final class AvailabilityCheck extends i_2 implements Function2 {
    public AvailabilityCheck(int arity, Continuation continuation) {
        super(arity, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AvailabilityCheck(2, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object continuation) {
        // create ignores its first argument after the cast to o5.h_2 and keeps only the
        // continuation, so the receiver plays no part in the result.
        return ((AvailabilityCheck) create((o5.h_2) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a_2 coroutineSingletons = a_2.COROUTINE_SUSPENDED;
        c_2.F(obj);
        c3.f_2 cause = new c3.f_2("On-device model is not available", null);
        FirebaseAIException.Companion companion = FirebaseAIException.Companion;
        // The thrown exception wraps the cause built just above, so the not-available message is
        // what callers see.
        throw companion.from$com_google_firebase_ai_logic_firebase_ai(cause);
    }
}
