package p;

import androidx.compose.runtime.Composer;
import kotlin.jvm.functions.Function2;

/** The body of Updater.set for the composite key hash of a layout node (an R8 outline). */
public final class a_2 {
    private a_2() {}

    public static void l(int remembered, Composer composer, int hash, Function2 setCompositeKeyHash) {
        composer.updateRememberedValue(remembered);
        composer.apply(hash, setCompositeKeyHash);
    }
}
