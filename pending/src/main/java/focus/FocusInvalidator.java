/*
 * Collects focus targets, properties, events and requesters into four sets and asks the owner to
 * run invalidateNodes when a batch starts. recordChange adds an object to whichever set it is
 * given. When that add is new and leaves the target, property and event sets holding one object
 * between them, it passes the owner a bound reference to invalidateNodes.
 */
package focus;

import collection.ObjectSet;
import collection.SetDefaults;
import platform.Owner;
import reference.InvalidateNodesReference;

public final class FocusInvalidator {
    public final Owner snapshotObserver;
    public final InvalidateNodesReference observer;
    public final ObjectSet invalidatedTargets;
    public final ObjectSet invalidatedProperties;
    public final ObjectSet invalidatedEvents;
    public final ObjectSet invalidatedRequesters;

    public FocusInvalidator(Owner owner, InvalidateNodesReference invalidateNodesReference) {
        this.snapshotObserver = owner;
        this.observer = invalidateNodesReference;
        // Reads the shared set defaults before the sets are created.
        int defaultValue = SetDefaults.DEFAULT_VALUE;
        this.invalidatedTargets = new ObjectSet();
        this.invalidatedProperties = new ObjectSet();
        this.invalidatedEvents = new ObjectSet();
        this.invalidatedRequesters = new ObjectSet();
    }

    /**
     * The requesters set is not consulted, so pending requesters alone report false.
     */
    public final boolean hasInvalidations() {
        return this.invalidatedTargets.isNotEmpty() || this.invalidatedEvents.isNotEmpty() || this.invalidatedProperties.isNotEmpty();
    }

    public final void recordChange(ObjectSet objectSet, Object obj) {
        // add returns false for an object already present, so a duplicate neither grows the sets
        // nor schedules again.
        if (objectSet.add(obj)) {
            int targetCount = this.invalidatedTargets.size;
            int propertyCount = this.invalidatedProperties.size;
            // Schedule the invalidation only for the first recorded change.
            if (targetCount + propertyCount + this.invalidatedEvents.size == 1) {
                this.snapshotObserver.invoke(new InvalidateNodesReference(0, this, FocusInvalidator.class, "invalidateNodes", "invalidateNodes()V", 0, 8));
            }
        }
    }
}
