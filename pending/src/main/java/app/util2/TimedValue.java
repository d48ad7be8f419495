/*
 * Pairs an Item with a long timestamp, the key that EntryComparator kind 0 sorts by.
 */
package app.util2;

import model.Item;

public final class TimedValue {

    public final long timestamp;

    public final Item item;

    public TimedValue(Item item, long timestamp) {
        this.item = item;
        this.timestamp = timestamp;
    }
}
