/*
 * Implements k_2 by forwarding each call of a(...), with its result and error, to a handler that
 * writes into the captured ProducerScope. Mode 0 handles engineer thread queries, mode 1 handles
 * message queries, and any other mode handles a single active-call document.
 */
package com.dalvelio.calrolin.support;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.QuerySnapshot;

import kotlinx.coroutines.channels.ProducerScope;

import u3.k_2;

public final class SupportSnapshotListener implements k_2 {
    public final int switching_field;
    public final ProducerScope producer;

    /**
     * The mode must match the kind of snapshot this listener will receive, because the cast in a()
     * depends on it.
     */
    public SupportSnapshotListener(ProducerScope producerScope, int i) {
        this.switching_field = i;
        this.producer = producerScope;
    }

    @Override
    public final void a(Object obj, FirebaseFirestoreException firebaseFirestoreException) {
        switch (this.switching_field) {
            case 0:
                DalvelioLiveSupportRepository$observeAllThreadsForEngineer$1.onThreadsSnapshot(this.producer, (QuerySnapshot) obj, firebaseFirestoreException);
                return;
            case 1:
                DalvelioLiveSupportRepository$observeMessages$1.onMessagesSnapshot(this.producer, (QuerySnapshot) obj, firebaseFirestoreException);
                return;
            default:
                DalvelioSupportCallRepository$observeActiveCall$1.handleSnapshot(this.producer, (DocumentSnapshot) obj, firebaseFirestoreException);
                return;
        }
    }
}
