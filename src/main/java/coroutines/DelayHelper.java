/*
 * Gives Java callers kotlinx.coroutines' launch with Kotlin's defaulted arguments, resolved from a
 * bitmask.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

/** CoroutineScope.launch(context, start, block); bit 0/1 of defaults set = context/start at their defaults. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class DelayHelper {
    private DelayHelper() {}

    public static Job launch(CoroutineScope scope, CoroutineContext context, CoroutineStart start, Function2 block,
            int defaults) {
        // For example, defaults 3 ignores both passed values and uses EmptyCoroutineContext with
        // CoroutineStart.DEFAULT, while defaults 0 passes both through.
        return BuildersKt.launch(scope, (defaults & 1) != 0 ? EmptyCoroutineContext.INSTANCE : context,
                (defaults & 2) != 0 ? CoroutineStart.DEFAULT : start, block);
    }
}
