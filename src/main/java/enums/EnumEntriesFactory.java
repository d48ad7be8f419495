package enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** enumEntries(values()), what an enum's entries list is built from. */
public final class EnumEntriesFactory {
    private EnumEntriesFactory() {}

    public static <E extends Enum<E>> EnumEntries<E> entriesOf(E[] values) {
        return EnumEntriesKt.enumEntries(values);
    }

    public static <E extends Enum<E>> EnumEntries<E> createEntries(E[] values) {
        return entriesOf(values);
    }
}
