/*
 * Lets Java code emit a LazyColumn inside the caller's composer, passing every argument straight
 * through.
 */
package V2;

import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import kotlin.jvm.functions.Function1;

/** LazyColumn with the caller's composer; the last int is its defaults mask. */
@SuppressWarnings({"rawtypes", "unchecked"})
public final class c_2 {
    private c_2() {}

    // Parameters follow LazyColumn's own order, and content is the list-building block run on the
    // lazy list scope.
    public static void c(Modifier modifier, LazyListState state, PaddingValues contentPadding, boolean reverseLayout,
            Arrangement.Vertical verticalArrangement, Alignment.Horizontal horizontalAlignment,
            FlingBehavior flingBehavior, boolean userScrollEnabled, Function1 content, Composer composer, int changed,
            int defaults) {
        // changed and defaults pass through unchanged, so a parameter whose defaults bit is set
        // takes LazyColumn's default whatever value was passed here.
        LazyDslKt.LazyColumn(modifier, state, contentPadding, reverseLayout, verticalArrangement, horizontalAlignment,
                flingBehavior, userScrollEnabled, content, composer, changed, defaults);
    }
}
