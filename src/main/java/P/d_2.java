package P;

import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.EffectsKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.SnapshotMutationPolicy;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.flow.StateFlow;

/** Compose runtime top-level functions under their R8 names; the composables take the caller's composer. */
public final class d_2 {
    private d_2() {}

    /** mutableStateOf(value, policy). */
    public static <T> MutableState<T> L(T value, SnapshotMutationPolicy<T> policy) {
        return SnapshotStateKt.mutableStateOf(value, policy);
    }

    /** stateFlow.collectAsState() with the default context. */
    public static <T> State<T> u(StateFlow<? extends T> flow, Composer composer) {
        return SnapshotStateKt.collectAsState(flow, null, composer, 0, 1);
    }

    /** DisposableEffect(key1, effect). */
    public static void d(Object key1, Function1 effect, Composer composer) {
        EffectsKt.DisposableEffect(key1, effect, composer, 0);
    }

    /** LaunchedEffect(key1, block). */
    public static void e(Composer composer, Object key1, Function2 block) {
        EffectsKt.LaunchedEffect(key1, block, composer, 0);
    }

    /** LaunchedEffect(key1, key2, block). */
    public static void f(Object key1, Object key2, Function2 block, Composer composer) {
        EffectsKt.LaunchedEffect(key1, key2, block, composer, 0);
    }

    /** Updater.set: applies block to the node when the value is new or the node is being inserted. */
    public static <T, V> void S(Composer composer, V value, Function2<? super T, ? super V, Unit> block) {
        if (composer.getInserting() || !java.util.Objects.equals(composer.rememberedValue(), value)) {
            composer.updateRememberedValue(value);
            composer.apply(value, block);
        }
    }

    /** invalidApplier(): throws, the node's applier is not the expected one. */
    public static void G() {
        ComposablesKt.invalidApplier();
    }
}
