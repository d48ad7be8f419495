package N4;

import java.util.List;
import kotlin.collections.ArraysKt;

/** Array.asList(). */
public final class m_2 {
    private m_2() {}

    public static <T> List<T> y0(T[] array) {
        return ArraysKt.asList(array);
    }
}
