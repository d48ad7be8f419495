package enums;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

/** Stands for the Kotlin library's enumEntries(values()) that the compiler emits for Java enums. */
public final class EnumEntriesFactory {
    private EnumEntriesFactory() {
    }

    public static <E extends Enum<E>> EnumEntries<E> entriesOf(E[] values) {
        return EnumEntriesKt.enumEntries(values);
    }
}
