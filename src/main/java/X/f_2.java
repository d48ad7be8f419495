package X;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

/** rememberComposableLambda(key, tracked = true, block): the lambda is kept and its block updated. */
public final class f_2 {
    private f_2() {}

    public static ComposableLambda b(int key, Object block, Composer composer) {
        // 54: key and tracked are constants (static) for the remember call.
        return ComposableLambdaKt.rememberComposableLambda(key, true, block, composer, 54);
    }
}
