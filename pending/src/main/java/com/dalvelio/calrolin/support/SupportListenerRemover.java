/*
 * Detaches a Firestore snapshot listener when invoked. The stored registration goes to the
 * removeRegistration helper of the observer that matches the mode: engineer threads, messages,
 * remote ICE candidates or the active call.
 */
package com.dalvelio.calrolin.support;

import com.google.firebase.firestore.ListenerRegistration;

import kotlin.jvm.functions.Function0;

public final class SupportListenerRemover implements Function0 {
    public final int switching_field;
    public final ListenerRegistration registration;

    /**
     * The int selects the observer: 0 to 2 map to the first three helpers, and any other value
     * falls to the active-call helper.
     */
    public SupportListenerRemover(ListenerRegistration listenerRegistration, int i) {
        this.switching_field = i;
        this.registration = listenerRegistration;
    }

    @Override
    public final Object invoke() {
        switch (this.switching_field) {
            case 0:
                // Each branch casts the registration to u3.i_2, so a registration of any other
                // class throws ClassCastException here.
                return DalvelioLiveSupportRepository$observeAllThreadsForEngineer$1.removeRegistration((u3.i_2) this.registration);
            case 1:
                return DalvelioLiveSupportRepository$observeMessages$1.removeRegistration((u3.i_2) this.registration);
            case 2:
                return DalvelioSupportCallRepository$observeRemoteIceCandidates$1.removeRegistration((u3.i_2) this.registration);
            default:
                return DalvelioSupportCallRepository$observeActiveCall$1.removeRegistration((u3.i_2) this.registration);
        }
    }
}
